/*
 * Backs a single conversation's chat screen. It exposes that conversation's ticket and paged
 * messages from the local DAO, and queues outgoing text and image messages as WorkManager jobs. It
 * also keeps a socket.io connection whose life follows the observed lifecycle. The init block
 * registers the socket listeners, ON_START connects, ON_STOP disconnects, and ON_DESTROY removes
 * all listeners and closes the socket. The socket only connects if this instance is added as a
 * lifecycle observer; incoming admin messages flow through ChatMessageListener into ticketManager
 * and the DAO.
 */
package com.ixdemex.winjibug.ui.chat

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.network.TicketManager
import com.ixdemex.winjibug.data.local.TicketMessageDao
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.ChatMessage.Companion.MessageType
import com.ixdemex.winjibug.data.models.Conversation
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.utils.SocketMessages
import com.ixdemex.winjibug.utils.messageFromSocket
import com.ixdemex.winjibug.workers.CompressChatImageWorker
import com.ixdemex.winjibug.workers.SendChatImageAttachmentWorker
import com.ixdemex.winjibug.workers.SendChatMessageWorker
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.emitter.Emitter
import org.json.JSONObject

/**
 * Every DAO query, worker input and refetch below is keyed by conversation.id.
 */
internal class ChatViewModel(internal val conversation: Conversation) : ViewModel(), LifecycleObserver {
    private val tag = ChatViewModel::class.java.simpleName

    private val ticketManager: TicketManager by lazy { Survaly.instance.ticketManager }
    private val chatDao: TicketMessageDao by lazy { Survaly.instance.chatDao }
    /**
     * The socket is built here but stays unconnected until ON_START. Its URL comes from the system
     * property when set, otherwise from the default.
     */
    private val socket = IO.socket(System.getProperty("winjibug.chat.socket.url", "https://panel.chat.example:6066"))
    internal val connectionStatus: LiveData<Boolean> = MutableLiveData()
    internal val conversationInfo = chatDao.getTicketLive(conversation.id)
    /**
     * Pages hold 20 rows, and placeholders are off, so the list size equals the rows loaded so
     * far.
     */
    internal val messages = chatDao.messagesByConversation(conversation.id).toLiveData(
            PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build())

    /**
     * For TEXT, body is the message text; for IMAGE_ATTACHMENT, body is an image URI string. The
     * work runs on the diskIO executor because it includes a DAO insert.
     */
    fun sendMessage(body: String, type: MessageType = MessageType.TEXT) {
        Survaly.instance.executors.diskIO.execute {
            when (type) {
                MessageType.TEXT -> {
                    val message = ChatMessage(
                            type = type.value,
                            body = body,
                            conversationId = conversation.id
                    )

                    // The returned row id goes to the worker, so the worker can refer to this same
                    // stored row.
                    val rowId = chatDao.insertMessage(message)

                    // The message is handed to ticketManager under this conversation's id before
                    // any network work is queued.
                    ticketManager.updateMessage(OutgoingMessage.fromChatMessage(message), id = conversation.id)


                    //Send via background worker
                    val saveWorkRequest = OneTimeWorkRequest.Builder(SendChatMessageWorker::class.java)
                            .setInputData(Data.Builder().putLong("row-id", rowId)
                                    .putLong("conversation-id", conversation.id)
                                    .putString("message", body)
                                    .build())
                            .addTag("send-chat-message")
                            .setConstraints(Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .build()

                    // Every text send shares the unique name "send_message" with APPEND, so sends
                    // run one after another in queue order. With the CONNECTED constraint they
                    // wait while offline.
                    WorkManager.getInstance()
                            .beginUniqueWork("send_message", ExistingWorkPolicy.APPEND, saveWorkRequest)
                            .enqueue()
                }
                // Nothing is inserted into the DAO on this path.
                MessageType.IMAGE_ATTACHMENT -> {
                    val compressImageWork = OneTimeWorkRequest.Builder(CompressChatImageWorker::class.java)
                            .setInputData(Data.Builder()
                                    .putString("image-uri", body)
                                    .putLong("ticketID", conversation.id)
                                    .build())
                            .build()

                    // This request gets no input data of its own. As the chained child, it
                    // receives the compress worker's output as its input.
                    val sendImageAttachment = OneTimeWorkRequest.Builder(SendChatImageAttachmentWorker::class.java)
                            .setConstraints(Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .build()

                    // Compression has no network constraint and can run offline. The upload then
                    // waits for a connection.
                    WorkManager.getInstance()
                            .beginWith(compressImageWork)
                            .then(sendImageAttachment)
                            .enqueue()
                }
            }
        }
    }

    /**
     * The status is set to 1 both on the passed object and in the stored row, so the UI can show
     * it before the worker runs.
     */
    fun resendMessage(message: ChatMessage) {
        Survaly.instance.executors.diskIO.execute {
            // Update message status
            message._messageStatus = 1
            // The row id must be non-null, meaning the message was stored; otherwise this throws
            // on the executor thread.
            chatDao.updateMessageStatus(1, message.rowId!!)
        }

        // The worker is chosen by the stored type value. Any other type only gets the status
        // update.
        if (message.type == MessageType.TEXT.value) {
            //Send via background worker
            val resendWorkRequest = OneTimeWorkRequest.Builder(SendChatMessageWorker::class.java)
                    .setInputData(Data.Builder().putLong("row-id", message.rowId!!)
                            .putLong("conversation-id", conversation.id)
                            .putString("message", message.body)
                            .build())
                    .addTag("send-chat-message")
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build()

            // This joins the same "send_message" chain as sendMessage, so a resend queues behind
            // pending sends.
            WorkManager.getInstance()
                    .beginUniqueWork("send_message", ExistingWorkPolicy.APPEND, resendWorkRequest)
                    .enqueue()
        } else if (message.type == MessageType.IMAGE_ATTACHMENT.value) {
            val request = OneTimeWorkRequest.Builder(SendChatImageAttachmentWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(Data.Builder()
                            .putLong("56734", message.rowId!!)
                            .build())
                    .build()
            // This is a plain enqueue outside any unique chain, so it can run alongside other
            // queued work.
            WorkManager.getInstance().enqueue(request)
        }
    }

    /**
     * Called from the "connect" handler, so the subscribe emit repeats on every connect, including
     * reconnects.
     */
    private fun subscribe() {
        Log.d(tag, "socket subscribed")

        socket.emit("subscribe", JSONObject(SocketMessages.subscribeMessage), Ack {
            Log.d(tag, "socket subscription acknowledged")
        })
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        // Refreshes this conversation and marks it read each time the screen starts.
        ticketManager.fetchConversation(conversation.id)
        ticketManager.markConversationRead(conversation.id)
        //Clear unread count
        Survaly.instance.executors.diskIO.execute {
            chatDao.updateUnreadCount(ticketId = conversation.id)
        }
        // Connecting fires the "connect" listener, which calls subscribe.
        socket.connect()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // off() drops every listener added in init. After this, the instance neither subscribes
        // nor handles messages again.
        socket.off()
        socket.close()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // Listeners are kept, so a later ON_START reconnects and resubscribes.
        socket.disconnect()
    }

    private inner class ChatMessageListener : Emitter.Listener {

        override fun call(vararg args: Any) {
            // The payload is read from the second argument. A call with fewer than two arguments
            // throws here.
            Log.d(tag, "socket new message-> ${args[1]}")
            val message = args[1].toString().messageFromSocket()
            // The message is saved whatever its conversation, not only for the one open here.
            ticketManager.saveMessage(message)

            val user = message.user
            val conversationId = message.conversationId
            if (user != null && conversationId != null) {
                Survaly.instance.executors.diskIO.execute {
                    // A message carrying a user but no conversation id updates no ticket.
                    chatDao.updateTicketAdmin(user, conversationId)
                    // The unread count also rises for the open conversation.
                    chatDao.incrementUnreadCount(conversationId)
                }
            }
            message.conversationId?.let {
                // Passes the message's createdAt along with its conversation id.
                ticketManager.updateMessage(OutgoingMessage.fromChatMessage(message), message.createdAt, it)
            }
        }
    }

    /**
     * Listeners are registered at construction, before any connect, so the very first connect
     * already triggers subscribe.
     */
    init {
        socket.on("App\\Events\\AdminCreatedMessage", ChatMessageListener())
        socket.on("connect", Emitter.Listener {
            Log.d(tag, "socket connect")
            subscribe()
        })
        socket.on("reconnecting", Emitter.Listener {
            Log.d(tag, "socket reconnecting")
        })
        socket.on("reconnect", Emitter.Listener {
            Log.d(tag, "socket reconnect")
            // After a reconnect the conversation is fetched again, so the local copy is refreshed
            // following the gap.
            ticketManager.fetchConversation(conversation.id)
        })

        socket.on("disconnect", Emitter.Listener {
            Log.d(tag, "socket disconnect")
        })
    }
}
