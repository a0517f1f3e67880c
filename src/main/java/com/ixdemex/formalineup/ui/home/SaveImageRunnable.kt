package com.ixdemex.formalineup.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.utils.openGallery
import com.ixdemex.formalineup.utils.saveImage
import com.ixdemex.formalineup.utils.showWithAction
import com.ixdemex.formalineup.utils.viewToBitmap
import kotlin.jvm.internal.Ref

/**
 * ref.element is read at save time and again when Open is tapped, so a later change to it affects
 * what gets opened.
 */
class SaveImageRunnable(private val activity: HomeActivity, private val ref: Ref.ObjectRef<String>) :
    Runnable {
    override fun run() {
        saveImage(
            ref.element,
            viewToBitmap(
                activity.findViewById<LinearLayout>(
                    IdResources.lineupContainer
                )
            ),
            activity
        ) {
            // Goes through runOnUiThread, so view updates run on the main thread whichever thread
            // the save callback uses.
            activity.runOnUiThread {
                val txt: String = activity.getString(R.string.image_saved_to_gallery)
                val txt2: String = activity.getString(R.string.open)

                activity.findViewById<ConstraintLayout>(IdResources.homeContainer).showWithAction(
                    txt,
                    txt2,
                    {
                        openGallery(
                            activity,
                            ref.element
                        )
                    },
                    0)
                // The loader is hidden only on this completion path.
                activity.findViewById<FrameLayout>(IdResources.loaderView).visibility = View.GONE
            }
        }
    }
}
