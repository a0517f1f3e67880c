/*
 * Offers an app update when a Version is emitted, unless the view model reports that a prompt was
 * already shown. Accepting the dialog downloads the APK from version.url, first requesting
 * HomeActivity.writePermission if it has not been granted.
 */
package com.ixdemex.formalineup.ui.home

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ixdemex.formalineup.versions.Version
import com.ixdemex.formalineup.utils.downloadApk
import com.ixdemex.formalineup.utils.showUpdateDialog

class VersionUpdateObserver(private val activity: HomeActivity): Observer<Version> {
    override fun onChanged(version: Version) {
        // No update prompt once one has been shown (show_update) or while the activity is finishing.
        if (!activity.homeViewModel.isShowUpdate()) {
            if (!activity.isFinishing){
                // The flag is set before the dialog opens, so a later emission does not prompt
                // again, whether or not this dialog is accepted.
                activity.homeViewModel.setShowUpdate(true)
                showUpdateDialog(activity, version) {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            HomeActivity.writePermission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        downloadApk(activity, version.url)
                    } else {
                        // Here the download is only stored in afterStoragePermission rather than
                        // started, because writing has to wait for the permission request sent
                        // next with requestCode.
                        activity.afterStoragePermission = { downloadApk(activity, version.url) }
                        ActivityCompat.requestPermissions(
                            activity, arrayOf(HomeActivity.writePermission), HomeActivity.requestCode
                        )
                    }
                }
            }
        }
    }

}
