/*
 * Turns a filled-in bug report into queued background work. submit runs on the main thread: it
 * flags that submission has started, stores the email, takes a device snapshot and hands a
 * SubmitTask to the single disk executor. That task saves the ticket, all stored logs and the
 * attachment Uri strings as a pending row, and refreshes push registration. It then chains an
 * image-compression worker, which receives the row id, ahead of a send worker that waits for a
 * network connection. Drafts are read and written through shared preferences, separately from
 * submission.
 */
package com.ixdemex.winjibug.ui.reporting

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.DeviceInfo
import com.ixdemex.winjibug.data.models.PendingTicket
import com.ixdemex.winjibug.data.models.ReportSavedState
import com.ixdemex.winjibug.data.models.TicketInfo
import com.ixdemex.winjibug.data.prefs.SharedPref
import com.ixdemex.winjibug.workers.CompressImagesWorker
import com.ixdemex.winjibug.workers.SendTicketWorker

internal class BugReportViewModel : ViewModel() {

    private val submittingData = MutableLiveData<Boolean>()
    private val sharedPref: SharedPref by lazy {
        Survaly.getInstance().sharedPref
    }

    fun clearDraft() = sharedPref.clearLastReport()
    private fun saveEmail(email: String) = sharedPref.setLastEmail(email)

    fun getLastEmail(): String? = sharedPref.getLastEmail()
    fun isSubmitting(): LiveData<Boolean> = submittingData
    fun getDraft() = sharedPref.getLastReport()

    fun saveDraft(report: ReportSavedState) = sharedPref.setLastReport(report)

    fun submit(
        ticketInfo: TicketInfo,
        attachments: List<Uri>
    ) {
        // setValue only works on the main thread, so submit must be called from it.
        submittingData.value = true

        saveEmail(ticketInfo.email)


        // Collected here, before the hand-off, so the device details are those at submit time.
        val deviceInfo = DeviceInfo.collect()
        Survaly.getInstance().executors.diskIO.execute(
            SubmitTask(
                ticketInfo,
                deviceInfo,
                attachments
            )
        )
    }

    private class SubmitTask internal constructor(
        private val ticketInfo: TicketInfo,
        private val deviceInfo: DeviceInfo,

        private val attachments: List<Uri>
    ) : Runnable {
        override fun run() {
            // Runs on the disk executor, so these database reads and the insert below stay off the
            // main thread.
            val logs = Survaly.getInstance().logDao.getAllLogs()
            val pendingDao = Survaly.getInstance().pendingDao
            val pendingRowId = pendingDao.insertPendingTicket(
                PendingTicket(
                    ticketInfo = ticketInfo,
                    deviceInfo = deviceInfo,
                    logs = logs,
                    imageUris = attachments.map { it.toString() }
                )
            )

            val compressAttachmentsWorkRequest =
                OneTimeWorkRequest.Builder(CompressImagesWorker::class.java)
                    .setInputData(
                        Data.Builder()
                            .putLong("pending-row-id", pendingRowId)
                            .build()
                    )
                    .build()

            // Gets no input data of its own; in a chain, WorkManager passes it the output data of
            // the compression worker.
            val sendPendingTicketWorkRequest =
                OneTimeWorkRequest.Builder(SendTicketWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()

            // With a saved token, register the current FCM token when it is new or not yet registered;
            // without one, register a default value.
            if (Survaly.getInstance().sharedPref.getSavedToken() != null && !Survaly.getInstance().sharedPref.getSavedToken().equals("")) {
                if (!Survaly.isFcmRegistered() || Survaly.getInstance().sharedPref.getSavedToken() != Survaly.getInstance().fcmToken) {
                    Survaly.getInstance().sharedPref.setSavedToken(Survaly.getInstance().fcmToken)
                    Survaly.setPushNotificationRegistrationToken(Survaly.getInstance().fcmToken)
                }
            } else {
                Survaly.setPushNotificationRegistrationToken("Default FCM value")
            }

            // Chained so that sending starts only after compression succeeds; if compression
            // fails, the send request fails with it.
            WorkManager.getInstance()
                .beginWith(compressAttachmentsWorkRequest)
                .then(sendPendingTicketWorkRequest)
                .enqueue()
        }

    }
}
