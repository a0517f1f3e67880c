/*
 * Removes the sdk-temp- copies that FileUtils makes once nothing refers to them, working off the
 * calling thread.
 */
package com.ixdemex.winjibug.utils

import android.net.Uri
import com.ixdemex.winjibug.Survaly

internal object SurvalyCleanup {
    /**
     * Deletes, on the disk executor, the temporary images in the cache that neither the saved
     * draft nor a pending ticket names any more.
     */
    fun cleanup() {
        val survaly = Survaly.instance
        survaly.executors.diskIO.execute {
            val kept = survaly.pendingDao.getAllPendingTickets().flatMap { it.imageUris } +
                    (survaly.sharedPref.getLastReport()?.imageStringUris?.map { it.toString() } ?: emptyList())
            // Only cache files with the sdk-temp- prefix are candidates. Each is compared as a
            // file Uri string against the kept list, and if listFiles returns null the pass is
            // skipped.
            survaly.cacheDir.listFiles { file -> file.name.startsWith("sdk-temp-") }
                ?.filter { Uri.fromFile(it).toString() !in kept }
                ?.forEach { it.delete() }
        }
    }
}
