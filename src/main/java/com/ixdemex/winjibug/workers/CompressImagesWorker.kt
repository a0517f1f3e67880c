/*
 * Compresses every image Uri of a pending ticket, saves the results as blob rows tied to that
 * ticket's row id, and sets the ticket's status to 1. It needs a "pending-row-id" long, and it
 * returns the same input as output so a following step receives that id. Any exception, including
 * a missing ticket at the !! lookup, is logged and gives failure.
 */
package com.ixdemex.winjibug.workers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.BlobImage
import com.ixdemex.winjibug.utils.ImageUtils

class CompressImagesWorker(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val TAG = CompressImagesWorker::class.java.simpleName
    private val pendingDao = Survaly.instance.pendingDao

    override fun doWork(): Result = try {
        Log.i(TAG, "started with id-> $id")

        val pendingRowId = inputData.getLong("pending-row-id", -1)
        Log.i(TAG, "row id-> $pendingRowId")

        if (pendingRowId >= 0) {
            val pendingTicket = pendingDao.getPendingTicket(pendingRowId)!!

            pendingTicket
                .imageUris
                .asSequence()
                .map { uri ->
                    ImageUtils.compressImage(
                        context,
                        Uri.parse(uri)
                    )
                }.filter { it != null }
                .map { image -> ImageUtils.toJpegBytes(image!!) }
                .map { imageBytes -> BlobImage(pendingRowId, imageBytes) }
                .toList().run {
                    // The status is updated before the blobs are inserted, and both happen even
                    // when the list is empty.
                    pendingTicket.status = 1
                    pendingDao.updatePendingTicket(pendingTicket)
                    pendingDao.insertBlobImages(this)
                }

            Result.success(inputData)
        } else {
            Result.failure()
        }
    } catch (e: Exception) {
        Log.e(TAG, e.message ?: "unknown exception", e)
        Result.failure()
    }

}
