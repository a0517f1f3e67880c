/*
 * Compresses one picked image and stores it as an image-attachment chat message for a
 * conversation, returning the new row id as output. Input needs an "image-uri" string and a
 * "ticketID" long. A missing input, a failed compression or a negative insert id ends in failure.
 * The output key "56734" is the same key SendChatImageAttachmentWorker reads as its message row
 * id.
 */
package com.ixdemex.winjibug.workers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.utils.ImageUtils

class CompressChatImageWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val chatDao by lazy { Survaly.instance.chatDao }

    companion object {
        private val TAG = CompressChatImageWorker::class.java.simpleName
    }

    override fun doWork(): Result {
        val uri = inputData.getString("image-uri")
        // The -1 default marks a missing id; the check below rejects any negative value.
        val conversationId = inputData.getLong("ticketID", -1)
        Log.d(TAG, "conversationId-> $conversationId")

        return if (uri != null && conversationId >= 0) {
            val compressedImage = ImageUtils.compressImage(context, Uri.parse(uri))

            if (compressedImage != null) {
                val imageBytes = ImageUtils.toJpegBytes(compressedImage)

                (ChatMessage(
                    body = "",
                    image = imageBytes,
                    type = ChatMessage.Companion.MessageType.IMAGE_ATTACHMENT.value,
                    conversationId = conversationId
                ).let { chatDao.insertMessage(it) })
                    .takeIf { it >= 0 }
                    ?.let { result ->
                        Data.Builder().putLong("56734", result).build()
                            .let { Result.success(it) }
                    } ?: Result.failure()
            } else {
                Result.failure()
            }
        } else {
            Result.failure()
        }
    }

}
