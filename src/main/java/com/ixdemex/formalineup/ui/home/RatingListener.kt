/*
 * Reacts to the user moving the rating bar by showing a rating dialog. The dialog's callback
 * records the current app version as rated, resets the timer, rate-later and session values in
 * homeViewModel, clears BaseActivity.timerEvents, and hides the rating card.
 */
package com.ixdemex.formalineup.ui.home

import android.view.View
import android.widget.RatingBar
import androidx.cardview.widget.CardView
import androidx.core.content.pm.PackageInfoCompat
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.ui.base.BaseActivity
import com.ixdemex.formalineup.utils.showRatingDialog

class RatingListener(
        private val activity: HomeActivity
): RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // Rating changes made in code are ignored, so setting the bar programmatically never opens
        // the dialog.
        if (!fromUser) return

        showRatingDialog(activity, rating) {
            // PackageInfoCompat returns the long version code, which is narrowed to Int here.
            activity.homeViewModel.setRatedVersion(
                    PackageInfoCompat.getLongVersionCode(
                            App.appContext.packageManager.getPackageInfo(App.appContext.packageName, 0)
                    ).toInt()
            )
            activity.homeViewModel.setTimerEnded(false)
            activity.homeViewModel.setRateLater(false)
            activity.homeViewModel.setRateSession(0)
            BaseActivity.timerEvents.value = false
            // The nullable lookup skips hiding when the card is not in the layout.
            activity.findViewById<CardView?>(IdResources.rate_container)?.visibility = View.GONE
        }
    }
}
