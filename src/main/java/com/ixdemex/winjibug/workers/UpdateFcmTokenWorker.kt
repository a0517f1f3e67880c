/*
 * Runs once per WorkManager request on a worker thread, which lets the token call block in
 * execute. Every path ends in success or failure; none asks for a retry.
 */
package com.ixdemex.winjibug.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdemex.winjibug.Survaly

/**
 * Sends the FCM token under "fcm-key" with PUT devices/fcm_token. A 2xx reply marks the device as
 * registered; an error reply or an exception fails the work.
 */
class UpdateFcmTokenWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // Missing input fails at once without touching the network.
        val token = inputData.getString("fcm-key") ?: return Result.failure()
        return try {
            val response = Survaly.instance.ticketManager.createFcmTokenCall(token).execute()
            if (response.isSuccessful) {
                // The registered flag is set only on a successful reply, so a failed run leaves it
                // unchanged.
                Survaly.setFcmRegistered(true)
                Result.success()
            } else {
                Log.e("fcm", "code-> ${response.code()}")
                Result.failure()
            }
        } catch (e: Exception) {
            Log.e("fcm", e.message ?: "unknown exception", e)
            Result.failure()
        }
    }
}
