/*
 * Tests the support SDK's history and chat screens against the stub server and its socket. Tickets
 * are created through ApiClient, and local rows through the ticket DAO inside db. The server
 * helpers (adminReply, failNext, subscriptions, tickets) then push replies, force failures and
 * inspect what arrived. Assertions read the screens' adapters and compare them with the server's
 * and the database's state.
 */
package com.ixdemex.winjibug

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.winjibug.api.ApiClient
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.Conversation
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.data.models.Ticket
import com.ixdemex.winjibug.data.models.TicketInfo
import com.ixdemex.winjibug.ui.chat.ChatActivity
import com.ixdemex.winjibug.ui.chat.ChatMessageAdapter
import com.ixdemex.winjibug.ui.history.BugsHistoryActivity
import com.ixdemex.winjibug.ui.history.TicketListAdapter
import com.ixdemex.winjibug.ui.reporting.BugReportActivity
import com.ixdemex.winjibug.utils.toPart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The history and chat screens against the stub server and its socket. */
class HistoryChatTest : SdkTestBase() {

    /**
     * Creates a ticket with the device token and no attachments, returning the server's ticket id.
     * The !! calls fail the test if the response has no body or ticket.
     */
    private fun ticketOnServer(title: String): Long = db {
        ApiClient.service.createTicket(
            TicketInfo("me@example.com", title, "details").toPart(),
            mapOf("token" to deviceToken).toPart(), emptyList<Any>().toPart(), emptyList()
        ).execute().body()!!.ticket!!.ticketId
    }

    /**
     * single requires exactly one server ticket with that id.
     */
    private fun serverMessages(id: Long) = server.tickets().single { it.id == id }.messages

    @Test
    fun historyShowsTheServersTicketsDropsStaleOnesAndFollowsTheSocket() {
        val id = ticketOnServer("Server ticket")
        // A local ticket with id 999 that the server does not know.
        db { it.ticketDao().insertTicket(Ticket(999, "stale", "d", 1, 0, OutgoingMessage("old", 0, true, 1), 0)) }
        val history = Robolectric.buildActivity(BugsHistoryActivity::class.java).setup().get()
        val adapter = history.findViewById<RecyclerView>(ViewIds.bugsHistoryRecyclerView).adapter as TicketListAdapter
        // After the sync only the server's ticket remains, so the stale local row is dropped.
        waitFor("synced list") { adapter.itemCount == 1 && adapter.getItemAt(0).ticketId == id }

        // Waits until the device is subscribed, so the reply arrives over the socket.
        waitFor("socket subscription") { server.subscriptions(deviceToken) > 0 }
        server.adminReply(id, "We are on it", image = "${server.url}images/1")
        waitFor("live reply") {
            // The live reply updates the last answer and raises the unread count to 1.
            adapter.getItemAt(0).let { it.lastAnswer.body == "We are on it" && it.clientUnreadCount == 1 }
        }
        assertEquals("Support", adapter.getItemAt(0).lastUser!!.name)
    }

    @Test
    fun chatPagesSendsTextAndImagesResendsAndReceivesAdminMessages() {
        startHost()
        // Files a ticket through the report screen, filling its three fields and sending from the
        // menu.
        val report = Robolectric.buildActivity(BugReportActivity::class.java).setup().get()
        for ((field, text) in listOf(ViewIds.emailEditText to "me@example.com", ViewIds.bugTitleEditText to "Chat", ViewIds.bugMessageEditText to "details"))
            report.findViewById<EditText>(field).setText(text)
        shadowOf(report).clickMenuItem(ViewIds.item_action_send)
        waitFor("the report's ticket") { db { it.ticketDao().getAllTickets() }.isNotEmpty() }
        val id = db { it.ticketDao().getAllTickets() }.single().ticketId
        // A reply sent before the chat opens must come back in the fetch.
        server.adminReply(id, "Hello from support", image = "${server.url}images/1")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("conversation-extra", Conversation(id))).setup().get()
        val adapter = chat.findViewById<RecyclerView>(ViewIds.chatRecyclerView).adapter as ChatMessageAdapter
        fun shown() = adapter.currentList.orEmpty().filterNotNull()
        // Two messages: the report's text and the admin reply.
        waitFor("fetched messages") { shown().size == 2 }
        assertTrue(shown().single { it.body == "Hello from support" }.isAdmin)
        assertFalse(shown().single { it.body == "details" }.isAdmin) // the report's own text stays the user's
        // Opening the chat clears the unread count on the server and locally.
        waitFor("marked read") { server.tickets().single { it.id == id }.unread == 0 }
        assertEquals(0, db { it.ticketDao().getAllTickets() }.single().clientUnreadCount)

        chat.findViewById<EditText>(ViewIds.chatMessageEditText).setText("Thanks")
        chat.findViewById<View>(ViewIds.sendButton).performClick()
        // Status 0 marks a message as sent.
        waitFor("sent text") { shown().any { it.body == "Thanks" && it.statusCode == 0 } }
        assertTrue(serverMessages(id).any { it.body == "Thanks" && !it.isAdmin })

        // A 40x30 JPEG in the cache stands in for the picked image.
        val image = File(app.cacheDir, "pick.jpeg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        chat.findViewById<View>(ViewIds.addAttachmentButton).performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Type 1 is the image message.
        waitFor("sent image") { shown().any { it.type == 1 && it.statusCode == 0 } }
        assertTrue(serverMessages(id).any { it.type == 1 })

        // The next send fails with 500, so "Again" ends with status 2.
        server.failNext("tickets/{id}/send_message", 500)
        chat.findViewById<EditText>(ViewIds.chatMessageEditText).setText("Again")
        chat.findViewById<View>(ViewIds.sendButton).performClick()
        waitFor("failed text") { shown().any { it.body == "Again" && it.statusCode == 2 } }
        // The error tap resends the failed message.
        adapter.errorClickListener!!(shown().single { it.body == "Again" })
        waitFor("resent text") { shown().any { it.body == "Again" && it.statusCode == 0 } }
        // The retry does not duplicate it: the server holds exactly one "Again".
        assertEquals(1, serverMessages(id).count { it.body == "Again" })

        waitFor("socket subscription") { server.subscriptions(deviceToken) > 0 }
        server.adminReply(id, "Live reply", image = "${server.url}images/1")
        waitFor("admin message by socket") { shown().any { it.body == "Live reply" && it.isAdmin } }
    }

    @Test
    fun aTapOnAnImageRowLeavingTheChatIsIgnored() {
        val id = ticketOnServer("Images")
        // An admin image row stored locally with a fixed id of 10000.
        val image = ChatMessage(id = 10_000, type = 1, body = "", isAdmin = true, conversationId = id)
        db { it.ticketDao().insertTicket(Ticket(id, "Images", "d", 1, 0, OutgoingMessage("hi", 0, true, 1), 0)); it.ticketDao().insertMessage(image) }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("conversation-extra", Conversation(id))).setup().get()
        val list = chat.findViewById<RecyclerView>(ViewIds.chatRecyclerView)
        val adapter = list.adapter as ChatMessageAdapter
        fun imageRow() = adapter.currentList.orEmpty().filterNotNull().single { it.id == 10_000L }
        waitFor("image row") { adapter.currentList.orEmpty().any { it?.id == 10_000L } }
        // rowId tells the stored row apart from a later copy of the same message.
        val first = imageRow().rowId
        val row = list.laidOut().findViewHolderForAdapterPosition(adapter.currentList!!.indexOf(imageRow()))!!.itemView
        // Saving the same message again replaces the row, giving it a new rowId.
        Survaly.instance.ticketManager.saveMessage(image) // the server sends it again: the socket stores it anew
        waitFor("row replaced") { imageRow().rowId != first }
        // The tap lands on the view bound to the replaced row.
        row.performClick()
        // The expanded image stays hidden, so the stale tap is ignored.
        assertEquals(View.GONE, chat.findViewById<View>(ViewIds.expandedImageView).visibility)
    }
}
