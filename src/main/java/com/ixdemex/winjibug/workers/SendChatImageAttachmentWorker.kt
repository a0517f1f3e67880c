/*
 * Uploads the image of a stored chat message to its conversation and overwrites the local row with
 * the server's copy of the message. The row id comes from input key "56734". The local image and
 * conversation id are copied onto the returned message before updateMessage. An unsuccessful
 * response is retried while runAttemptCount is at most 1, so there are up to two retries. After
 * that, or on any exception, failMessage sets the row's status to 2 and the work fails.
 */
package com.ixdemex.winjibug.workers

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.api.ApiClient
import com.ixdemex.winjibug.utils.toMultiPart

class SendChatImageAttachmentWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val chatDao by lazy { Survaly.instance.chatDao }
    /**
     * Kept as a field so that failMessage, which is also called from the catch block, marks the
     * row read from input.
     */
    private var messageRowId: Long = -1

    companion object {
        private val TAG = SendChatImageAttachmentWorker::class.java.simpleName
    }

    @WorkerThread
    private fun failMessage(): Result {
        chatDao.updateMessageStatus(2, messageRowId)
        return Result.failure()
    }

    override fun doWork(): Result = try {
        messageRowId = inputData.getLong("56734", -1)
        Log.d(TAG, "messageRowId-> $messageRowId")

        if (messageRowId >= 0) {
            chatDao.getMessageByPrimaryKey(messageRowId).let { message ->
                message._messageStatus = 1
                message.image!!.let { img ->
                    ApiClient
                        .service
                        .uploadImage(
                            message.conversationId!!,
                            img.toMultiPart("image_attachments[]")
                        )
                        .execute()
                        .let { response ->
                            if (response.isSuccessful) {
                                // Only the first message in the response body is used. A null
                                // body, a null list or an empty list throws, and the catch handles
                                // it through failMessage.
                                response.body()!!.messages!![0]!!.apply {
                                    // The local row id is put on the server message so
                                    // updateMessage writes to the existing row along with the
                                    // copied fields.
                                    rowId = messageRowId
                                    type = ChatMessage.Companion.MessageType.IMAGE_ATTACHMENT.value
                                    conversationId = message.conversationId
                                    image = message.image
                                }.let { chatDao.updateMessage(it) }

                                Result.success()
                            } else {
                                Log.e(TAG, response.message())

                                if (runAttemptCount <= 1)
                                    Result.retry()
                                else
                                    failMessage()
                            }

                        }
                }
            }

        } else {
            // A negative id means no usable input, so the work fails without changing any message
            // row.
            Result.failure()
        }
    } catch (e: Exception) {
        Log.e(TAG, e.message ?: "unknown exception", e)
        failMessage()
    }

}
