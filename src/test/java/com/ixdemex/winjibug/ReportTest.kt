/*
 * Exercises the bug report screen end to end under Robolectric. Each test builds BugReportActivity
 * through report(), fills email, title and message with fill() and taps the send menu item with
 * send(). It then polls with waitFor until background work has moved the ticket between tables or
 * the stub server has answered. Screenshots come from screenshot(), which invokes Survaly over a
 * started host screen and passes the captured URI on as intent data, giving the report an
 * attachment. Local state is read through stored() and pending() via the base class's db()
 * executor, and server state through sent() and the stub server's request counts.
 */
package com.ixdemex.winjibug

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.winjibug.ui.dialog.DiscardDialog
import com.ixdemex.winjibug.ui.dialog.PhotoEditorDialog
import com.ixdemex.winjibug.ui.dialog.ThankYouDialog
import com.ixdemex.winjibug.ui.history.BugsHistoryActivity
import com.ixdemex.winjibug.ui.photoeditor.PhotoEditorActivity
import com.ixdemex.winjibug.ui.reporting.AttachmentAdapter
import com.ixdemex.winjibug.ui.reporting.BugReportActivity
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The report screen and what follows from it: the send, the validators, the ticket workers' errors, screenshot mode, the photo editor. */
class ReportTest : SdkTestBase() {

    /**
     * Starts a host screen first so Survaly.invoke() has a screen to capture; the data of the
     * activity it starts is the screenshot URI, and !! fails the test if no activity with data was
     * started.
     */
    private fun screenshot(): Uri {
        startHost()
        Survaly.invoke()
        return shadowOf(app).nextStartedActivity.data!!
    }

    /**
     * setup() runs create, start, resume and visible, so the views and the options menu exist
     * before the test fills or clicks them.
     */
    private fun report(intent: Intent = Intent()) =
        Robolectric.buildActivity(BugReportActivity::class.java, intent).setup().get()

    /**
     * setText replaces each field's contents, so calling fill again between sends, as the
     * validator test does, overwrites the earlier values rather than appending to them.
     */
    private fun BugReportActivity.fill(email: String, title: String, message: String) {
        findViewById<EditText>(ViewIds.emailEditText).setText(email)
        findViewById<EditText>(ViewIds.bugTitleEditText).setText(title)
        findViewById<EditText>(ViewIds.bugMessageEditText).setText(message)
    }

    /**
     * Runs the activity's menu handling for the send item, the same path a toolbar tap takes.
     */
    private fun BugReportActivity.send() = shadowOf(this).clickMenuItem(ViewIds.item_action_send)

    /**
     * Each call runs a fresh query, so waitFor sees rows that background work adds or removes
     * between polls.
     */
    private fun stored() = db { it.ticketDao().getAllTickets() }
    private fun pending() = db { it.pendingTicketDao().getAllPendingTickets() }
    /**
     * The stub server lives in a companion object and is shared by every test in the sandbox, so
     * only tickets carrying the current device token count.
     */
    private fun sent() = server.tickets().filter { it.token == deviceToken }

    @Test
    fun aReportGoesThroughAPendingTicketToTheServerAndIsStored() {
        val report = report(Intent().setData(screenshot()))
        report.fill("me@example.com", "Crash on save", "It crashes")
        report.send()
        // Waits for both a stored ticket and an empty pending table, so the assertions below don't
        // run while the send is still in progress.
        waitFor("ticket stored") { stored().isNotEmpty() && pending().isEmpty() }
        assertTrue(ShadowDialog.getLatestDialog() is ThankYouDialog)
        // single() fails if the ticket reached the server twice or not at all.
        val ticket = sent().single()
        assertEquals("Crash on save", ticket.title)
        assertEquals("me@example.com", ticket.issueInfo["email"].asString)
        assertEquals(1, ticket.messages.count { it.type == 1 })
        // The locally stored row must carry the same id as the server's copy of the ticket.
        assertEquals(ticket.id, stored().single().ticketId)
    }

    @Test
    fun validatorsStopASubmitAtTheFirstBadField() {
        val report = report()
        val email = report.findViewById<EditText>(ViewIds.emailEditText)
        // A bad email with valid title and message must put the error on the email field.
        report.fill("not-an-email", "Title", "Message")
        report.send()
        assertEquals("invalid email", email.error)
        // With the email now valid, a 51-character title is refused instead.
        report.fill("me@example.com", "x".repeat(51), "Message")
        report.send()
        // The email's earlier error is gone, so each submit checks the fields again rather than
        // keeping old errors.
        assertNull(email.error)
        assertEquals("invalid title", report.findViewById<EditText>(ViewIds.bugTitleEditText).error)
        report.fill("me@example.com", "Title", "")
        report.send()
        assertEquals("empty field", report.findViewById<EditText>(ViewIds.bugMessageEditText).error)
        // Flushes whatever the three refused sends posted before checking that none of them queued
        // a pending ticket.
        idle()
        assertTrue(pending().isEmpty())
    }

    @Test
    fun aRejectedTicketIsMarkedFailedAndItsRetrySendsItOnce() {
        startHost()
        // The stub server refuses the next tickets/new call with HTTP 422.
        server.failNext("tickets/new", 422)
        val report = report()
        report.fill("me@example.com", "Rejected", "Once")
        report.send()
        // Status 2 is the state this test reads as failed; singleOrNull also requires exactly one
        // pending row.
        waitFor("failed ticket") { pending().singleOrNull()?.status == 2 }
        // Baseline of tickets/new requests so far; the server is shared, so the later checks count
        // only the growth from here.
        val calls = server.requests("tickets/new")

        Survaly.setFcmRegistered(false) // the retry registers the token first
        val history = Robolectric.buildActivity(BugsHistoryActivity::class.java).setup().get()
        // laidOut() makes the RecyclerView bind its rows, since no frames run while the test idles
        // the looper.
        val list = history.findViewById<RecyclerView>(ViewIds.pendingTicketsRecyclerView).laidOut()
        waitFor("pending row") { list.adapter?.itemCount == 1 }
        // Lays the list out again on every call so the holder at position 0 reflects the adapter's
        // latest data; !! fails the test if the row is absent.
        fun retry() = list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.errorImageButton).performClick()
        server.failNext("tickets/new", 422) // a retry refused again is sent once and stays failed
        retry()
        // The count shows the retry was sent and the status that it stayed failed; both must hold
        // together.
        waitFor("refused retry") { server.requests("tickets/new") == calls + 1 && pending().singleOrNull()?.status == 2 }
        // The pause and idle give any duplicate send time to arrive, so the next assertion would
        // catch a second request.
        Thread.sleep(300)
        idle()
        assertEquals(calls + 1, server.requests("tickets/new"))
        assertEquals(2, pending().single().status)
        // Keeps the row's button from before the row leaves, for the tap at the end of the test.
        val button = list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.errorImageButton)
        // No refusal is queued now, so this retry is expected to reach the server and succeed.
        retry()
        waitFor("sent on retry") { pending().isEmpty() && stored().isNotEmpty() }
        Thread.sleep(300)
        idle()
        // Two requests since the baseline: the refused retry and this successful one.
        assertEquals(calls + 2, server.requests("tickets/new"))
        assertEquals("Rejected", sent().single().title)
        // Waits for the adapter to drop the row before tapping the button kept earlier.
        waitFor("row leaving") { list.laidOut().adapter?.itemCount == 0 }
        button.performClick() // a tap on the row that left the list is ignored
        assertEquals(calls + 2, server.requests("tickets/new"))
    }

    @Test
    fun screenshotModeCapturesAHostScreenIntoTheSavedDraft() {
        val first = report()
        first.fill("me@example.com", "Title", "Message")
        // Choosing screenshot mode with the fields filled must close the report so a host screen
        // can come to the front.
        first.findViewById<View>(ViewIds.takeScreenShotItem).performClick()
        assertTrue(first.isFinishing)

        // The next host screen shows the movable screenshot control, found in its decor view
        // rather than its own layout.
        val host = startHost()
        val button = host.window.decorView.findViewById<View>(ViewIds.screenshot_movable)
        button.findViewById<View>(ViewIds.captureFab).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertNotNull(intent.data)
        // The report rebuilt from the capture's intent must restore all three fields entered
        // before leaving and hold the capture as its only attachment.
        val report = report(intent)
        assertEquals("me@example.com", report.findViewById<EditText>(ViewIds.emailEditText).text.toString())
        assertEquals("Title", report.findViewById<EditText>(ViewIds.bugTitleEditText).text.toString())
        assertEquals("Message", report.findViewById<EditText>(ViewIds.bugMessageEditText).text.toString())
        assertEquals(1, report.findViewById<RecyclerView>(ViewIds.attachmentsRecyclerView).adapter!!.itemCount)

        // Back opens DiscardDialog; confirming it closes the report and clears the saved draft, so
        // getLastReport() returns null.
        report.onBackPressed()
        (ShadowDialog.getLatestDialog() as DiscardDialog).findViewById<View>(ViewIds.discardButton).performClick()
        assertTrue(report.isFinishing)
        assertNull(Survaly.instance.sharedPref.getLastReport())
    }

    @Test
    fun thePhotoEditorDrawsWritesUndoesAndSavesBackIntoTheReport() {
        val report = report(Intent().setData(screenshot()))
        val attachments = report.findViewById<RecyclerView>(ViewIds.attachmentsRecyclerView).laidOut()
        // Tapping the attachment asks for an edit result; the same intent is used below to build
        // the editor and to deliver its result.
        attachments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.attachmentImageView).performClick()
        val edit = shadowOf(report).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, edit).setup().get()
        // photoEditor is private, so it is read by reflection; renaming that field breaks this
        // line at run time.
        val photoEditor = PhotoEditorActivity::class.java.getDeclaredField("photoEditor")
            .apply { isAccessible = true }.get(editor) as PhotoEditor
        // Color.alpha gives 0 to 255, so 0xFF means the brush starts fully opaque.
        assertEquals(0xFF, Color.alpha(photoEditor.brushColor))

        editor.findViewById<View>(ViewIds.addTextView).performClick()
        idle()
        // The text dialog is found by its fragment tag after idle() lets its fragment transaction
        // commit.
        val textDialog = editor.supportFragmentManager.findFragmentByTag("TextEditorDialogFragment") as DialogFragment
        textDialog.requireView().findViewById<EditText>(ViewIds.add_text_edit_text).setText("look here")
        textDialog.requireView().findViewById<View>(ViewIds.add_text_done_tv).performClick()
        idle()
        val canvas = editor.findViewById<PhotoEditorView>(ViewIds.photoEditorView)
        // Counts the canvas children after the text is added, so undo must remove exactly one view
        // and redo must restore it.
        val views = canvas.childCount
        editor.findViewById<View>(ViewIds.undoView).performClick()
        assertEquals(views - 1, canvas.childCount)
        editor.findViewById<View>(ViewIds.redoView).performClick()
        assertEquals(views, canvas.childCount)

        shadowOf(editor).clickMenuItem(ViewIds.item_action_confirm)
        // The save completes asynchronously, so the test polls until the editor finishes before
        // reading its result.
        waitFor("saved image") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val saved = shadowOf(editor).resultIntent
        // Delivers the editor's result to the report together with the original request intent, as
        // the system would.
        shadowOf(report).receiveResult(edit, Activity.RESULT_OK, saved)
        // The edited image's URI must replace attachment 0.
        assertEquals(saved.data, (attachments.adapter as AttachmentAdapter).getAttachment(0))

        // A second editor on the same intent checks the discard path: back opens
        // PhotoEditorDialog, and discarding returns RESULT_CANCELED.
        val discarded = Robolectric.buildActivity(PhotoEditorActivity::class.java, edit).setup().get()
        discarded.onBackPressed()
        (ShadowDialog.getLatestDialog() as PhotoEditorDialog).findViewById<View>(ViewIds.discardButton).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).resultCode)
        assertTrue(discarded.isFinishing)
    }
}
