/*
 * Backs the ticket history screen by combining local ticket data, a live socket feed and a server
 * refresh. Ticket summaries and pending tickets come as LiveData from two DAOs. Admin-message
 * events from a socket.io connection are passed to TicketManager and also update the stored
 * ticket's admin and unread count. getMyTickets downloads the full ticket list through Retrofit
 * and reconciles the local table with it. The instance must be added as an observer of a
 * lifecycle: ON_START connects, ON_STOP disconnects, ON_DESTROY removes all listeners and closes
 * the socket, and every connect sends a subscribe message.
 */
package com.ixdemex.winjibug.ui.history

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.local.PendingTicketDao
import com.ixdemex.winjibug.data.local.TicketMessageDao
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.data.models.PendingTicket
import com.ixdemex.winjibug.data.models.Ticket
import com.ixdemex.winjibug.data.models.TicketListResponse
import com.ixdemex.winjibug.network.TicketManager
import com.ixdemex.winjibug.api.ApiClient
import com.ixdemex.winjibug.utils.SocketMessages
import com.ixdemex.winjibug.utils.messageFromSocket
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class BugsHistoryViewModel : ViewModel(), LifecycleObserver {

    private val tag = BugsHistoryViewModel::class.java.simpleName

    private val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Lazy, but first resolved inside init when ticketSummaries is assigned, so the singleton must
     * be ready before this ViewModel is built.
     */
    private val chatDao: TicketMessageDao by lazy {
        Survaly.getInstance().chatDao
    }

    private val pendingDao: PendingTicketDao by lazy {
        Survaly.getInstance().pendingDao
    }

    val ticketSummaries: LiveData<List<Ticket>>
    private val pendingTickets: LiveData<List<PendingTicket>>

    private val ticketManager: TicketManager
    private val socket: Socket

    init {
        ticketSummaries = chatDao.getAllTicketsLive()
        pendingTickets = pendingDao.getAllPendingTicketsLive()
        ticketManager = Survaly.getInstance().ticketManager
        // The socket is only created here. Connecting waits for onStart. The endpoint can be
        // overridden through a system property; otherwise the built-in default is used.
        socket = IO.socket(System.getProperty("winjibug.history.socket.url", "https://panel.chat-host.example:6066"))
        socket.on("App\\Events\\AdminCreatedMessage") {
            Log.d(tag, "socket new message")
            // The message JSON is read from the second argument, so the event must carry at least
            // two arguments or indexing fails.
            val json = it[1].toString()
            val message = json.messageFromSocket()
            ticketManager.saveMessage(message)
            message.user?.let { user ->
                val conversationId = message.conversationId ?: return@let
                // DAO writes are posted to the disk executor instead of running in the socket
                // listener.
                Survaly.getInstance().executors.diskIO.execute {
                    chatDao.updateTicketAdmin(user, conversationId)
                    chatDao.incrementUnreadCount(conversationId)
                }
            }
            // The null check is done on the property before the !! below, because conversationId
            // is nullable.
            if (message.conversationId != null) {
                val outMessage = OutgoingMessage.fromChatMessage(message)
                ticketManager.updateMessage(outMessage, message.createdAt, message.conversationId!!)
            }
        }

        socket.on("connect") {
            Log.d(tag, "socket connect")
            // Subscribing from the connect handler means every new connection, including each one
            // made by onStart, sends the subscribe message again.
            subscribeToEvents()
        }

        socket.on("reconnecting") {
            Log.d(tag, "socket reconnecting")
        }

        socket.on("reconnect") {
            Log.d(tag, "socket reconnect")
        }

        socket.on("disconnect") {
            Log.d(tag, "socket disconnect")
        }
    }

    private fun subscribeToEvents() {
        Log.d(tag, "socket subscribed")
        socket.emit(
            "subscribe",
            JSONObject(SocketMessages.subscribeMessage),
            Ack {
                Log.d(tag, "subscribed")
            }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // off() removes every handler registered in init before closing, so no late event can
        // write to the DAOs.
        socket.off()
        socket.close()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        // The socket stays connected only between ON_START and ON_STOP of the observed lifecycle.
        socket.connect()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        socket.disconnect()
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getPendingTickets(): LiveData<List<PendingTicket>> {
        return pendingTickets
    }

    fun saveTicket(ticket: PendingTicket) {
        ticketManager.sendTicket(ticket)
    }

    fun getMyTickets() {
        // Set before enqueueing, and cleared in both callbacks. Retrofit delivers Android
        // callbacks on the main thread, so setting value directly is allowed there.
        loading.value = true
        val call = ApiClient.service.getAllTickets()
        call.enqueue(object : Callback<TicketListResponse> {

            override fun onFailure(call: Call<TicketListResponse>, t: Throwable) {
                loading.value = false
                Log.e(tag, t.message)
            }

            override fun onResponse(
                call: Call<TicketListResponse>,
                response: Response<TicketListResponse>
            ) {
                loading.value = false
                if (response.isSuccessful) {
                    Log.d("ticket", "success")
                    // If the body or its conversations list is null, the local tickets are left
                    // untouched.
                    response.body()?.conversations?.let { ticketList ->
                        Survaly.getInstance().executors.diskIO.execute {
                            // delete tickets that are not available in the ticket list
                            chatDao.getAllTickets().filterNot {
                                // Relies on Ticket's equals: a stored ticket is deleted whenever
                                // no server entry equals it. If equality covers every field, a
                                // changed ticket is deleted here and then re-inserted below.
                                ticketList.contains(it)
                            }.forEach {
                                chatDao.deleteTicket(it)
                            }
                            // update tickets already stored, insert the new ones
                            ticketList.forEach {
                                // A count of 1 means the row exists and is updated. Any other
                                // count, such as 0 after the deletion above, leads to an insert.
                                if (chatDao.countTicketById(it.ticketId) == 1)
                                    chatDao.updateTicket(it)
                                else
                                    chatDao.insertTicket(it)

                            }
                        }
                    }
                }
            }
        })
    }
}
