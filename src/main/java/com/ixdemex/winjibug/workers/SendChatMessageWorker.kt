/*
 * Sends one text chat message with the device token to a conversation and saves the server's reply
 * over the local row. The inputs "conversation-id", "row-id" and "message" must all be present, or
 * the work fails. An unsuccessful response is retried while runAttemptCount is at most 1, unless
 * the code is 500. After that, or on any exception, the row's status becomes 2 and the work still
 * returns success.
 */
package com.ixdemex.winjibug.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.api.ApiClient

class SendChatMessageWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val chatDao = Survaly.instance.chatDao

    override fun doWork(): Result {
        val conversationId = inputData.getLong("conversation-id", -1)
        val messageRowId = inputData.getLong("row-id", -1)
        val message = inputData.getString("message")

        return try {
            // Only -1 counts as missing, so other negative ids pass this check.
            if (conversationId == -1L || messageRowId == -1L || message == null) {
                Result.failure()
            } else {
                ApiClient
                    .service
                    .sendMessage(
                        mapOf("token" to Survaly.instance.deviceToken, "message" to message),
                        conversationId
                    ).execute().run {
                        when {
                            // A successful call with a null body falls through to the retry branch
                            // or the status-2 branch.
                            isSuccessful && body() != null ->
                                body()!!.message!!.apply {
                                    this.conversationId = conversationId
                                    rowId = messageRowId
                                }.run {
                                    chatDao.updateMessage(this)
                                    Result.success()
                                }

                            (runAttemptCount <= 1 && code() != 500) -> {
                                Log.e("send-chat-message", "code-> ${code()} errorBody-> ${message()}")
                                Result.retry()
                            }

                            else -> {
                                chatDao.updateMessageStatus(2, messageRowId)
                                Log.e("send-chat-message", "code-> ${code()} errorBody-> ${message()}")
                                // Returning success ends the chain here, and the failure is
                                // recorded only as status 2 on the row.
                                Result.success()
                            }

                        }

                    }
            }

        } catch (e: Exception) {
            chatDao.updateMessageStatus(2, messageRowId)
            Log.e("send-chat-message", e.message ?: "unknown exception", e)
            Result.success()
        }

    }
}
