/*
 * Connects local ticket and chat storage with the remote API and background work. It takes two
 * DAOs from the Survaly holder, and its database writes run on the holder's disk-IO executor, so
 * callers return before the data changes. Retrofit calls are queued with enqueue. A fetched
 * conversation has its messages stamped with the conversation id and stored, and the last admin
 * user is recorded on the ticket. Ticket sending and FCM token updates are handed to WorkManager
 * and wait for a connected network instead of running right away.
 */
package com.ixdemex.winjibug.network

import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.api.ApiClient
import com.ixdemex.winjibug.api.MessagesResponse
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.data.models.PendingTicket
import com.ixdemex.winjibug.utils.millisToSeconds
import com.ixdemex.winjibug.workers.SendTicketWorker
import com.ixdemex.winjibug.workers.UpdateFcmTokenWorker
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

internal class TicketManager {
    private val tag: String = TicketManager::class.java.simpleName
    /**
     * Both DAOs are looked up when a TicketManager is built, so the holder instance must exist by
     * then.
     */
    private val messageDao = Survaly.SurvalyHolder.getInstance().chatDao
    private val pendingDao = Survaly.SurvalyHolder.getInstance().pendingDao

    /**
     * Only a stored read state of exactly 1 counts as read.
     */
    fun isConversationRead(conversationId: Long): Boolean = messageDao.readState(conversationId) == 1

    /**
     * A ticket stored locally has a chat to open; any other id is not known here yet.
     */
    fun isChatTicket(ticketId: Long): Boolean = messageDao.countTicketById(ticketId) > 0

    /**
     * Nothing is returned; the result reaches the database through ConversationCallback.
     */
    fun fetchConversation(conversationId: Long) {
        ApiClient.service.getTicketMessages(conversationId).enqueue(
            ConversationCallback(conversationId)
        )
    }

    fun markConversationRead(conversationId: Long) {
        // The outcome is only logged; a failed request is not retried here.
        ApiClient.service.markSeenUnread(conversationId).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    Log.d(tag, "read conversation success")
                } else {
                    Log.d(tag, "read conversation failed-> ${response.message()}")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e(tag, t.message, t)
            }
        })
    }

    /**
     * The status is set to 1 before the row is written. The worker gets only the local row id, so
     * its id must be non-null or this throws.
     */
    fun sendTicket(ticket: PendingTicket) {
        // The status write is queued on the disk executor and runs apart from the work request
        // enqueued below.
        Survaly.SurvalyHolder.getInstance().executors.diskIO.execute {
            ticket.status = 1
            pendingDao.updatePendingTicket(ticket)
        }

        val workRequest = OneTimeWorkRequest.Builder(SendTicketWorker::class.java)
        // The worker waits until a network connection is available.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val workData = Data.Builder()
            .putLong("pending-row-id", ticket.id!!)
            .build()

        with(workRequest) {
            setConstraints(constraints)
            setInputData(workData)
        }
        val request = workRequest.build()
        WorkManager.getInstance().enqueue(request)
    }

    /**
     * If the insert throws SQLiteConstraintException, the exception is logged and the message is
     * not stored.
     */
    fun saveMessage(message: ChatMessage) {
        Survaly.SurvalyHolder.getInstance().executors.diskIO.execute {
            try {
                messageDao.insertMessage(message)
            } catch (e: SQLiteConstraintException) {
                Log.e(tag, e.message, e)
            }
        }
    }

    /**
     * Because the unique work name "fcm" uses REPLACE, a newer token replaces a queued older one.
     * The returned id lets callers observe the work.
     */
    fun updateFcmToken(token: String): UUID {
        val workRequest = OneTimeWorkRequest.Builder(UpdateFcmTokenWorker::class.java)

        val workData = Data.Builder()
            .putString("fcm-key", token)
            .build()

        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        with(workRequest) {
            setInputData(workData)
            setConstraints(constraints)
        }
        val request = workRequest.build()

        WorkManager.getInstance()
            .beginUniqueWork("fcm", ExistingWorkPolicy.REPLACE, request)
            .enqueue()

        return request.id
    }

    /**
     * Builds the call without running it; the caller decides how to execute it. The body carries
     * the new token, the holder's device token and os "android".
     */
    fun createFcmTokenCall(newToken: String): Call<ResponseBody> {
        val params = mapOf(
            "fcm_token" to newToken,
            "token" to Survaly.SurvalyHolder.getInstance().deviceToken,
            "os" to "android"
        )

        return ApiClient.service.updateFcmToken(params)
    }

    /**
     * The default timestamp is in seconds and is taken at call time. Because it comes before id,
     * callers who skip it must pass id by name.
     */
    fun updateMessage(
        message: OutgoingMessage,
        timestamp: Long = millisToSeconds(System.currentTimeMillis()),
        id: Long
    ) {
        Survaly.SurvalyHolder.getInstance().executors.diskIO.execute {
            messageDao.updateTicketLastAnswer(message, timestamp, id)
        }
    }

    /**
     * Declared inner so it can reach the outer messageDao.
     */
    inner class ConversationCallback(private val conversationId: Long) : Callback<MessagesResponse> {
        override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {

            // A response that is not successful is dropped without logging.
            if (response.isSuccessful) {
                Survaly.SurvalyHolder.getInstance().executors.diskIO.execute {
                    // Body and messages are asserted non-null. findLast takes the last admin
                    // message in list order; if there is none, or it has no user, the ticket's
                    // admin is left unchanged.
                    val lastAdminMessage = response.body()!!.messages!!.findLast {
                        it.isAdmin
                    }
                    lastAdminMessage?.user?.let { user ->
                        messageDao.updateTicketAdmin(user, conversationId)
                    }
                }

                // The fields are changed on the callback thread before the insert is queued, so
                // the stored rows carry the conversation id and profile image.
                val messages = response.body()!!.messages!!
                messages.forEach { message ->
                    message.conversationId = conversationId
                    message.profileImage = message.user?.image
                }
                Survaly.SurvalyHolder.getInstance().executors.diskIO.execute {
                    messageDao.insertMessages(messages)
                }
            }
        }

        /**
         * A network failure is only logged, so the stored conversation stays as it was.
         */
        override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {
            Log.e("data manager", t.message, t)
        }
    }
}
