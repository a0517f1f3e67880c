/*
 * Uploads a pending ticket as multipart parts: its ticket info, device info, logs and the image
 * blobs stored under its row id. On success it saves the server's ticket and its last answer into
 * the chat tables, then deletes the pending row. HTTP codes 400 to 511 fail at once. Other
 * unsuccessful codes are retried while runAttemptCount is at most 3. Exceptions inside the try
 * fail. Each of these failures goes through onFailed, which stores status 2 on the ticket.
 */
package com.ixdemex.winjibug.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.PendingTicket
import com.ixdemex.winjibug.api.ApiClient
import com.ixdemex.winjibug.utils.toPart
import com.ixdemex.winjibug.utils.toMultiParts

class SendTicketWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val TAG = SendTicketWorker::class.java.simpleName
    private val pendingDao = Survaly.instance.pendingDao
    private val chatDao = Survaly.instance.chatDao

    /**
     * On failure the pending row is kept with status 2, whereas success deletes it.
     */
    private fun onFailed(pendingTicket: PendingTicket): Result {
        pendingTicket.status = 2
        pendingDao.updatePendingTicket(pendingTicket)

        return Result.failure()
    }

    override fun doWork(): Result {
        Log.i(TAG, "started with id-> $id")
        val pendingRowId = inputData.getLong("pending-row-id", -1)
        Log.i(TAG, "row id-> $pendingRowId")

        if (pendingRowId < 0)
            return Result.failure()

        // The ticket is loaded outside the try, so a missing ticket throws from the !! instead of
        // reaching onFailed.
        val pendingTicket = pendingDao.getPendingTicket(pendingRowId)!!

        return try {
            // Only whether a token exists is logged, never its value.
            Log.d("Device Token", if (pendingTicket.deviceInfo.deviceToken.isNullOrEmpty()) "missing" else "present")
            val images = pendingDao.getBlobBytes(pendingRowId)
            Log.i(TAG, "sending ${images.size} images")
            ApiClient
                .service
                .createTicket(
                    pendingTicket.ticketInfo.toPart(),
                    pendingTicket.deviceInfo.toPart(),
                    pendingTicket.logs.toPart(),
                    images.toMultiParts("image_attachments[]")
                )
                .execute().run {
                    when {
                        isSuccessful -> {
                            Log.i(TAG, "ticket sent successfully")
                            // When the body or its ticket is null, nothing is inserted, but the
                            // pending ticket is still deleted and the work succeeds.
                            body()?.ticket?.apply {
                                chatDao.insertTicket(this)
                                // The last answer is converted with this ticket's id, so the
                                // message is stored under the new ticket.
                                chatDao.insertMessage(this.lastAnswer.toChatMessage(this.ticketId))
                            }
                            pendingDao.deletePendingTicket(pendingTicket)
                            Result.success()
                        }
                        (code() in 400..511) -> {
                            //client or server error
                            Log.e(TAG, "server or client error -> ${message()}")
                            Log.e(TAG, "${isSuccessful} -> ${body()} -> ${code()} -> ${raw().request().url()}")
                            Log.e(TAG, "${isSuccessful} -> ${this.errorBody()?.string() ?: "foiiu"}")
                            Log.e(TAG, "${raw().body()}")
                            onFailed(pendingTicket)
                        }
                        else -> {
                            // Unsuccessful codes outside 400 to 511, such as 3xx or 512 and above,
                            // reach this branch. Attempts 0 through 3 retry, so the fifth attempt
                            // fails through onFailed.
                            if (runAttemptCount <= 3) {
                                Result.retry()
                            } else {
                                onFailed(pendingTicket)
                            }

                        }

                    }

                }
        } catch (e: Exception) {
            // Network errors and serialization errors also land here. They fail at once without
            // retrying and store status 2 through onFailed.
            Log.e(TAG, e.message ?: "unknown exception", e)
            onFailed(pendingTicket)
        }

    }

}
