/*
 * Saves the lineup container to the gallery as an image. The save needs the first two entries of
 * activity.permissions to be granted. If either is missing, a retry closure that re-runs onClick
 * is stored in activity.afterStoragePermission and the permissions are requested with
 * HomeActivity.requestCode. When both are granted, a loader is shown, the bitmap is captured and
 * saved on a new thread, and the completion callback returns to the UI thread to show a snackbar
 * and hide the loader.
 */
package com.ixdemex.formalineup.ui.home

import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.utils.SnackbarHelper
import com.ixdemex.formalineup.utils.openGallery
import com.ixdemex.formalineup.utils.saveImage
import com.ixdemex.formalineup.utils.viewToBitmap
import java.util.Calendar

/**
 * View click listener that saves the lineup as an image to the gallery.
 */
class SaveImageClickListener(
        private val activity: HomeActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When isFirstOpen() is true the click does nothing: no image is saved and no permission
        // is requested.
        if (activity.homeViewModel.isFirstOpen()) return

        // Both checks must pass; any further entries in the permissions list are not checked here.
        if (ContextCompat.checkSelfPermission(activity, activity.permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, activity.permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            val loaderView = activity.findViewById<FrameLayout>(IdResources.loaderView)
            loaderView.visibility = View.VISIBLE

            // The name is "Image_" followed by the current epoch milliseconds. The same value is
            // later passed to openGallery, so the snackbar action opens this image.
            val imgName = "Image_${Calendar.getInstance().timeInMillis}"

            // Capturing and saving run on a plain Thread so the main thread keeps drawing the
            // loader meanwhile.
            Thread {
                val lineupLayout = activity.findViewById<LinearLayout>(IdResources.lineupContainer)
                val lineupBitmap = viewToBitmap(lineupLayout)

                saveImage(imgName, lineupBitmap, activity) {
                    // The saveImage callback is switched back to the UI thread before views are
                    // touched.
                    activity.runOnUiThread {
                        val homeContainer = activity.findViewById<ConstraintLayout>(IdResources.homeContainer)
                        val title = activity.getString(R.string.image_saved_to_gallery)
                        val action = activity.getString(R.string.open)
                        SnackbarHelper.showAction(homeContainer, title, action, {
                            openGallery(activity, imgName)
                        }, 0)
                        // The loader is hidden only from this success callback.
                        loaderView.visibility = View.GONE
                    }
                }
            }.start()
        } else {
            // The closure captures v, so the retry repeats this same click.
            activity.afterStoragePermission = { onClick(v) }
            ActivityCompat.requestPermissions(activity, activity.permissions.toTypedArray(), HomeActivity.requestCode)
        }
    }
}
