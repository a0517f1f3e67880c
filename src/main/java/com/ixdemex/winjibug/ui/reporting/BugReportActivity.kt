/*
 * Hosts a bug report form that gathers an email, a title, a message and a horizontal strip of
 * image attachments, then hands the ticket and attachment URIs to BugReportViewModel for
 * submission. onCreate themes the views and builds the attachment adapter, then either restores a
 * saved draft (when started with "isFromScreenshot?" true) or prefills the last email. Attachments
 * come from the launching intent's data, onNewIntent, the image picker result and
 * PhotoEditorActivity edits. Back and toolbar navigation go through DiscardDialog. When
 * isSubmitting reports true, ThankYouDialog is shown, and its dismissal finishes the activity.
 */
package com.ixdemex.winjibug.ui.reporting

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkManager
import com.ixdemex.winjibug.ColorRes
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.MenuIds
import com.ixdemex.winjibug.StyleRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import com.ixdemex.winjibug.data.models.ReportSavedState
import com.ixdemex.winjibug.data.models.TicketInfo
import com.ixdemex.winjibug.ui.BaseActivity
import com.ixdemex.winjibug.ui.dialog.DiscardDialog
import com.ixdemex.winjibug.ui.dialog.ThankYouDialog
import com.ixdemex.winjibug.ui.photoeditor.PhotoEditorActivity
import com.ixdemex.winjibug.utils.hasText
import com.ixdemex.winjibug.utils.isValidBugTitle
import com.ixdemex.winjibug.utils.isValidEmail
import com.ixdemex.winjibug.utils.SurvalyCleanup
import com.ixdemex.winjibug.utils.pickImage
import kotlinx.android.synthetic.main.activity_bug_report.*
import java.util.LinkedList

internal class BugReportActivity : BaseActivity() {
    private val tag = BugReportActivity::class.java.simpleName
    /**
     * Assigned only in setupAttachments, so any method touching it must run after that call in
     * onCreate.
     */
    private lateinit var attachmentsAdapter: AttachmentAdapter
    /**
     * Resolved on first use through ViewModelProviders, so the instance is scoped to this
     * activity.
     */
    private val viewModel: BugReportViewModel by lazy { ViewModelProviders.of(this).get(BugReportViewModel::class.java) }
    /**
     * Index of the attachment sent to PhotoEditorActivity, so its edited result can replace that
     * same item; -1 means no edit is pending.
     */
    private var pendingPhotoPosition = -1

    private val discardDialog: DiscardDialog by lazy {
        DiscardDialog(this).apply {
            // Discarding clears the stored draft before finishing, so a later screenshot-driven
            // launch has nothing to restore.
            onDiscard = {
                dismiss()
                viewModel.clearDraft()
                finish()
            }
            onCancel = { dialog ->
                dialog.dismiss()
            }
        }
    }

    private val thankYouDialog: ThankYouDialog by lazy {
        ThankYouDialog(this).apply {
            // The auto-close timer starts when the dialog is shown, not when it is built, so it
            // fires 3000 ms after each show.
            setOnShowListener { dialog ->
                // close dialog after 3 second
                Handler().postDelayed(
                        { runOnUiThread { dialog?.dismiss() } },
                        3000L)
                // Finishing on dismiss covers both the timed close and a user cancel, because the
                // dialog is cancelable.
                setOnDismissListener {
                    finish()
                }
                setCancelable(true)
            }
        }
    }

    /**
     * Re-enables screenshots in Survaly and stores the form through the view model, so
     * restoreSavedState can read it back when the activity is started with "isFromScreenshot?"
     * true.
     */
    private fun saveAndFinish() {
        Survaly.getInstance().screenshotEnabled = true
        saveFormState()
        finish()
    }

    private fun setupAdapterActions() {
        // After a removal, the list scrolls toward its end using the new attachment count.
        attachmentsAdapter.onRemoveButtonClick = {
            attachmentsAdapter.removeAttachment(it)
            attachmentsRecyclerView.smoothScrollToPosition(attachmentsAdapter.getAttachmentList().size)
        }
        // Remembers the tapped position before launching the editor, because onActivityResult only
        // receives the edited URI and needs this index to place it.
        attachmentsAdapter.onAttachmentImageClick = {
            pendingPhotoPosition = it
            val editorIntent = Intent(this, PhotoEditorActivity::class.java)
            editorIntent.putExtra("image-uri", attachmentsAdapter.getAttachment(it))
            startActivityForResult(editorIntent, PHOTO_EDITOR_REQUEST_CODE)
        }
    }

    private fun setupAttachments() {
        attachmentsAdapter = AttachmentAdapter()

        // An image URI passed as the launching intent's data becomes the first attachment.
        if(intent.data != null) {
            attachmentsAdapter.addAttachment(intent.data)
        }

        attachmentsRecyclerView.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false)

        attachmentsRecyclerView.adapter = attachmentsAdapter
        setupAdapterActions()
    }

    private fun prefillEmail() {
        viewModel.getLastEmail()?.let {
            emailEditText.setText(it)
        }
    }

    private fun restoreSavedState() {
        // Field mapping mirrors saveFormState: title holds the email, body holds the bug title and
        // category holds the message.
        viewModel.getDraft()?.let {
            emailEditText.setText(it.title)
            bugTitleEditText.setText(it.body)
            bugMessageEditText.setText(it.category)

            val uris = LinkedList<Uri>()
            uris.addAll(it.imageStringUris)
            attachmentsAdapter.addAttachments(uris)
        }
    }

    private fun saveFormState() {
        // Saved fields are stored under names that do not match their content; restoreSavedState
        // relies on this same pairing, so change both together.
        val state = ReportSavedState(
                title = emailEditText.text?.toString(),
                category = bugMessageEditText?.text?.toString(),
                body = bugTitleEditText?.text?.toString(),
                imageUris = attachmentsAdapter.getAttachments().map { it.toString() }
        )
        viewModel.saveDraft(state)
    }

    private fun submitReport() {
        // Each check returns without submitting; whatever feedback the user sees comes from the
        // validation helpers.
        if (!emailEditText.isValidEmail()) {
            return
        }

        if (!bugTitleEditText.isValidBugTitle()) {
            return
        }

        if (!bugMessageEditText.hasText()) {
            return
        }

        val ticket = TicketInfo(
                emailEditText.text.toString(),
                bugTitleEditText.text.toString(),
                bugMessageEditText.text.toString()
        )

        // Without FCM registration, the token is enqueued first. Submission follows once that work has
        // finished, from its status observer, which is tied to this activity's lifecycle.
        if (!Survaly.isFcmRegistered()) {
            // The work ID lets the status of the token update be observed, so submission waits for
            // that work.
            val workId = Survaly.getInstance().ticketManager.updateFcmToken(Survaly.getInstance().fcmToken)
            val workInfo = WorkManager.getInstance().getWorkInfoByIdLiveData(workId)
            // Submission only runs if the work reaches a finished state while this activity is
            // still observing; any finished state counts, failed or cancelled included.
            workInfo.observe(this@BugReportActivity, Observer { workStatus ->
                if (workStatus?.state?.isFinished == true) viewModel.submit(ticket, attachmentsAdapter.getAttachments())
            })
        } else {
            viewModel.submit(ticket, attachmentsAdapter.getAttachments())
        }
    }

    override fun setupToolbarBackground() {
        super.setupToolbarBackground()
        (cameraImageView.background as? GradientDrawable)?.setColor(Survaly.getInstance().primaryColorValue)
        (galleryImageView.background as? GradientDrawable)?.setColor(Survaly.getInstance().primaryColorValue)

        // Dark theme swaps the container to the dark background, inverse text styles and white
        // hints; any other theme uses a white background, normal styles and black hints.
        if(Survaly.getInstance().colorTheme == SurvalyColorTheme.SurvalyColorThemeDark){
            main_container.setBackgroundResource(ColorRes.bs_dark_background)
            take_screenshot_textview.setTextAppearance(this, StyleRes.TextAppearance_AppCompat_Title_Inverse)
            pick_image_textview.setTextAppearance(this, StyleRes.TextAppearance_AppCompat_Title_Inverse)
            take_screenshot_description.setTextAppearance(this,StyleRes.TextAppearance_AppCompat_Medium_Inverse)
            pick_image_description.setTextAppearance(this, StyleRes.TextAppearance_AppCompat_Medium_Inverse)
            emailInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_white)))
            bugTitleInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_white)))
            bugMessageInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_white)))
        }
        else{
            main_container.setBackgroundResource(ColorRes.bs_white)
            take_screenshot_textview.setTextAppearance(this, StyleRes.TextAppearance_AppCompat_Title)
            pick_image_textview.setTextAppearance(this, StyleRes.TextAppearance_AppCompat_Title)
            take_screenshot_description.setTextAppearance(this,StyleRes.TextAppearance_AppCompat_Medium)
            pick_image_description.setTextAppearance(this, StyleRes.TextAppearance_AppCompat_Medium)
            emailInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_black)))
            bugTitleInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_black)))
            bugMessageInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.bs_black)))
        }

        // An "issueTitle" extra fixes the title: it is filled in and the field is disabled so the
        // user cannot change it.
        if (intent.hasExtra("issueTitle")) {
            bugTitleEditText.setText(intent.getStringExtra("issueTitle"))
            bugTitleEditText.isEnabled = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Request 10 matches the pickImage call in onCreate; the picked image is appended as a new
        // attachment.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            val imageUri = intent!!.data
            Log.i("image uri", imageUri.toString())

            attachmentsAdapter.addAttachment(imageUri)
            attachmentsRecyclerView.smoothScrollToPosition(attachmentsAdapter.getAttachmentList().size)
        }else if(requestCode == PHOTO_EDITOR_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                // An OK result with no pending position is ignored, so a stray editor result
                // cannot overwrite an arbitrary item.
                if(pendingPhotoPosition != -1) {
                    val imageUri = intent!!.data!!

                    attachmentsAdapter.setAttachment(imageUri, pendingPhotoPosition)
                    attachmentsAdapter.notifyDataSetChanged()
                }
            }else if(resultCode == RESULT_CANCELED) {
                pendingPhotoPosition = -1
            }
        }else if (requestCode == 50 && resultCode == RESULT_OK){
            // "authAccount" is the AccountManager key for an account name, used here to fill in
            // the email.
            val email = intent?.getStringExtra("authAccount")
            emailEditText.setText(email)
        }
    }

    override fun onBackPressed() {

        // Back never closes the form directly; the dialog decides between discarding and staying.
        discardDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated views pick it up.
        applyColorTheme()
        setContentView(LayoutRes.activity_bug_report)
        setupToolbarBackground()
        setSupportActionBar(toolbar)

        // Must precede restoreSavedState, which adds draft images to the adapter created here.
        setupAttachments()

        // restore saved state
        val isFromScreenshot = intent.getBooleanExtra("isFromScreenshot?", false)

        if (isFromScreenshot) {
            restoreSavedState()
        } else {
            // pre-fill email
            prefillEmail()
        }

        toolbar.setNavigationOnClickListener {
            discardDialog.show()
        }

        pickImageItem.setOnClickListener {
            pickImage(10, 31)
        }

        takeScreenShotItem.setOnClickListener {
            saveAndFinish()
        }

        // The thank-you dialog is the only reaction to submission; its dismissal finishes the
        // activity.
        viewModel.isSubmitting().observe(this, Observer {
            if (it != null && it) {
                thankYouDialog.show()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuIds.bug_report, menu)

        val locale = resources.configuration.locale
        // For Arabic, the first menu item, the send action, gets the mirrored send icon to suit
        // right-to-left layout.
        if (locale.language == "ar" && menu != null) {
            menu.getItem(0)?.let {
                it.setIcon(DrawableIds.bs_ic_send_mirrored)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Survaly cleanup runs before the framework's own destroy handling.
        SurvalyCleanup.cleanup()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(tag, "onNewIntent")
        // A later intent with image data is appended to the current attachment list instead of
        // restarting the form; an intent without data changes nothing.
        val imageUri = intent?.data

        if (imageUri != null) {
            Log.i("image uri", imageUri.toString())

            attachmentsAdapter.addAttachment(imageUri)
            attachmentsRecyclerView.smoothScrollToPosition(attachmentsAdapter.getAttachmentList().size)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            ViewIds.item_action_send -> {
                submitReport()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private companion object {

        /**
         * The picker and account requests use the literals 10 and 50; only the editor request code
         * is named here.
         */
        const val PHOTO_EDITOR_REQUEST_CODE = 20

    }
}
