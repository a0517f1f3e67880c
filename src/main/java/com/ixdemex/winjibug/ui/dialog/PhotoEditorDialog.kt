/*
 * Dialog built the same way as the discard dialog, but inflating the photo-editor layout and using
 * AppCompatTextView lookups. onCreate hides the title, inflates, and widens the window with a
 * transparent background. It then applies the dark or light container background and text
 * appearances and tints both buttons with the primary color. The caller must set onDiscard and
 * onCancel before either button is pressed, since an unset lateinit throws on access.
 */
package com.ixdemex.winjibug.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.StyleRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds

internal class PhotoEditorDialog(context: Context) : Dialog(context) {

    /**
     * Handlers get the dialog itself as the argument. Nothing in this class dismisses it after a
     * tap, so the handler has to.
     */
    lateinit var onDiscard: (dialog: PhotoEditorDialog) -> Unit
    lateinit var onCancel: (dialog: PhotoEditorDialog) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to precede setContentView, otherwise Android throws because content already
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutRes.bs_photo_editor_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Transparent window background, so the rounded container drawable is the only visible
        // shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root = findViewById<LinearLayout>(ViewIds.bs_photo_editor_dialog_container)
        // Only dark and light are handled. Any other theme value leaves the layout's default
        // background and text styles unchanged.
        when (Survaly.SurvalyHolder.instance.colorTheme) {
            SurvalyColorTheme.SurvalyColorThemeDark -> {
                root.setBackgroundResource(DrawableIds.bs_shape_dialog_background_dark)
                findViewById<AppCompatTextView>(ViewIds.title).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Title_Inverse)
                findViewById<AppCompatTextView>(ViewIds.supportingText).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Medium_Inverse)
            }
            SurvalyColorTheme.SurvalyColorThemeLight -> {
                root.setBackgroundResource(DrawableIds.bs_shape_dialog_background)
                findViewById<AppCompatTextView>(ViewIds.title).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Title)
                findViewById<AppCompatTextView>(ViewIds.supportingText).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Medium)
            }
        }
        val discardButton = findViewById<MaterialButton>(ViewIds.discardButton)
        // primaryColorValue is passed as a color int, not as a resource id.
        discardButton.setTextColor(Survaly.SurvalyHolder.instance.primaryColorValue)
        discardButton.setOnClickListener {
            onDiscard(this)
        }
        val cancelButton = findViewById<MaterialButton>(ViewIds.cancelButton)
        cancelButton.setTextColor(Survaly.SurvalyHolder.instance.primaryColorValue)
        cancelButton.setOnClickListener {
            onCancel(this)
        }
    }
}
