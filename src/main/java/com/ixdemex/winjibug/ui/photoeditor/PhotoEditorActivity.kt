/*
 * Lets the user mark up one image and returns the result to the caller. onCreate builds a
 * PhotoEditor around the layout's editor view, loads the picture from the "image-uri" extra or a
 * bundled drawable, and wires the brush, eraser, text, undo and redo buttons to it. The active
 * tool is shown by tinting its button with the primary color and inactive ones with the disabled
 * color. Confirming from the menu saves a PNG into the cache directory and finishes with RESULT_OK
 * and the file's URI, while back and toolbar navigation open a dialog whose discard path finishes
 * with RESULT_CANCELED.
 */
package com.ixdemex.winjibug.ui.photoeditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.ixdemex.winjibug.ColorRes
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.MenuIds
import com.ixdemex.winjibug.StringIds
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import com.ixdemex.winjibug.ui.BaseActivity
import com.ixdemex.winjibug.ui.dialog.PhotoEditorDialog

import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView

import java.io.File

internal class PhotoEditorActivity : BaseActivity() {
    /**
     * Built in onCreate; every listener and mode helper uses it, so none of them may run before
     * that.
     */
    private lateinit var photoEditor: PhotoEditor
    private var imageUri: Uri? = null
    private val disableIconColorStateList by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_disabled_button))
    }

    /**
     * Created on first show and reused by both back and toolbar navigation; discard closes the
     * dialog and the activity, while cancel only closes the dialog so editing goes on.
     */
    private val discardDialog: PhotoEditorDialog by lazy {
        PhotoEditorDialog(this)
                .apply {
                    onDiscard = {
                        dismiss()
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    onCancel = { dialog -> dialog.dismiss() }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_photo_editor)
        // Runs after setContentView because it looks up the toolbar and the undo and redo buttons.
        setupToolbarBackground()
        setSupportActionBar(findViewById(ViewIds.toolbar))
        imageUri = intent.getParcelableExtra("image-uri")

        photoEditor = PhotoEditor.Builder(this, findViewById<PhotoEditorView>(ViewIds.photoEditorView))
                .setPinchTextScalable(true)
                .build()
        // Without the extra, the bundled drawable is shown instead.
        if (imageUri != null)
            findViewById<PhotoEditorView>(ViewIds.photoEditorView).source.setImageURI(imageUri)
        else
            findViewById<PhotoEditorView>(ViewIds.photoEditorView).source.setImageResource(DrawableIds.bs_screenshot)
        enableBrushMode()

        findViewById<View>(ViewIds.brushView).setOnClickListener {
            disableEraserMode()
            // Each switch back to the brush sets its color and size again.
            enableBrushMode()
        }

        findViewById<AppCompatImageButton>(ViewIds.eraserView).setOnClickListener {
            // Drawing mode is turned off and the brush button greyed before the eraser is enabled.
            disableBrushMode()
            enableEraserMode()
        }


        // The text button stays tinted only while the dialog is open, because both onDone and
        // onDismiss grey it again.
        findViewById<AppCompatImageButton>(ViewIds.addTextView).setOnClickListener {
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.addTextView), primaryColorStateList)
            val textEditor = TextEditorDialogFragment.show(this)
            textEditor.setOnTextEditorListener(object : TextEditorDialogFragment.TextEditor {
                override fun onDone(inputText: String?, colorCode: Int) {
                    photoEditor.addText(inputText.orEmpty(), colorCode)
                    ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.addTextView), disableIconColorStateList)

                    // After text is added neither tool is active, so the user taps brush or eraser
                    // to draw again.
                    disableBrushMode()
                    disableEraserMode()
                }
            })
            textEditor.onDismiss(object : TextEditorDialogFragment.OnDismissListener {
                override fun onDismiss() {
                    ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.addTextView), disableIconColorStateList)
                }
            })

        }

        findViewById<AppCompatImageButton>(ViewIds.undoView).setOnClickListener {
            photoEditor.undo()
        }

        findViewById<AppCompatImageButton>(ViewIds.redoView).setOnClickListener {
            photoEditor.redo()
        }

        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            discardDialog.show()
        }
    }

    override fun setupToolbarBackground() {
        super.setupToolbarBackground()
        findViewById<Toolbar>(ViewIds.toolbar).setTitle(StringIds.bs_edit_picture)
        // Undo and redo have no inactive state and are always tinted with the primary color.
        ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.redoView), primaryColorStateList)
        ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.undoView), primaryColorStateList)

        // Themes other than dark and light leave the content background as the layout sets it.
        findViewById<View>(android.R.id.content)?.let { view ->
            when (Survaly.instance.colorTheme) {
                SurvalyColorTheme.SurvalyColorThemeDark -> view.setBackgroundResource(ColorRes.bs_dark_background)
                SurvalyColorTheme.SurvalyColorThemeLight -> view.setBackgroundResource(ColorRes.bs_white)
                else -> {
                }
            }
        }
    }

    private fun disableBrushMode() {
        photoEditor.setBrushDrawingMode(false)
        ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.brushView), disableIconColorStateList)
    }

    /**
     * Changes only the tint; the editor's state is left to whichever mode is enabled next.
     */
    private fun disableEraserMode() {
        ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.eraserView), disableIconColorStateList)
    }

    private fun enableBrushMode() {
        photoEditor.setBrushDrawingMode(true)
        // The hex literal is beyond Int range, so Kotlin types it as Long; toInt keeps its low 32
        // bits, the ARGB int the editor takes.
        photoEditor.brushColor = 0xFFFF3C00.toInt()
        photoEditor.brushSize = 12f

        ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.brushView), primaryColorStateList)
    }

    private fun enableEraserMode() {
        ImageViewCompat.setImageTintList(findViewById<AppCompatImageButton>(ViewIds.eraserView), primaryColorStateList)
        photoEditor.brushEraser()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuIds.photo_editor, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            // The confirm item starts a save, and the activity closes only from the save's success
            // callback.
            if (it.itemId == ViewIds.item_action_confirm)
                saveImage()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("MissingPermission")
    private fun saveImage() {
        // The timestamp prefix plus createTempFile's own random part give a new empty file in
        // cacheDir on each save.
        val outputFile = File.createTempFile("sdk-temp-${System.currentTimeMillis()}", ".png", cacheDir)
        photoEditor.saveAsFile(outputFile.absolutePath, object : PhotoEditor.OnSaveListener {
            override fun onFailure(exception: Exception) {
                // Failure is only logged; no result is set and the activity stays open.
                Log.i("PhotoEditor", "Failed to save Image")
            }

            override fun onSuccess(imagePath: String) {
                Log.i("PhotoEditor", "Image Saved Successfully at $imagePath")
                val intent = Intent()
                // The result carries the URI of outputFile itself, not the path string passed to
                // onSuccess.
                intent.data = Uri.fromFile(outputFile)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // Back does not close the activity by itself; only the dialog's discard path does.
        discardDialog.show()
    }
}
