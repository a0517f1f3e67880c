/*
 * Reacts to each Banner emission on the home screen by revealing the ad container and filling its
 * inner banner view. onChanged first wires both side views to collapse the container. It then asks
 * configureAd for an ad and, only if that reports failure, retries with loadPublisherBannerAd for
 * the same App.currentBanner. If the retry also fails, only the inner bannerAdV is hidden, while
 * the outer container stays visible. Views are looked up on the activity each time instead of
 * being kept.
 */
package com.ixdemex.formalineup.ui.home

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.utils.configureAd
import com.ixdemex.formalineup.utils.loadPublisherBannerAd

class AdBannerObserver(private val activity: HomeActivity): Observer<Banner> {

    override fun onChanged(banner: Banner) {
        // The ad shows only when the banner flag is 1 and a team has been saved (first_open is off).
        if (banner.enabled == 1 && !activity.homeViewModel.isFirstOpen()) {
            activity.findViewById<RelativeLayout>(IdResources.adContainer).visibility = View.VISIBLE
            // Either side view hides the whole adContainer, not just the banner view inside it.
            activity.findViewById<View>(IdResources.ad_right_view).setOnClickListener {
                activity.findViewById<RelativeLayout>(IdResources.adContainer).visibility =
                    View.GONE
            }

            activity.findViewById<View>(IdResources.ad_left_view).setOnClickListener {
                activity.findViewById<RelativeLayout>(IdResources.adContainer).visibility =
                    View.GONE
            }
            activity.findViewById<RelativeLayout>(IdResources.bannerAdV).visibility = View.VISIBLE
            // On success the returned view is added to bannerAdV. The publisher fallback runs only
            // from onFailed, so the two loaders never run at the same time for one emission.
            configureAd(
                activity,
                banner,
                App.currentBanner,
                false,
                0,
                onLoaded = {
                    activity.findViewById<RelativeLayout>(IdResources.bannerAdV).addView(it)
                },
                onFailed = {
                    loadPublisherBannerAd(
                        activity,
                        App.currentBanner,
                        0,
                        onLoaded = {
                            activity.findViewById<RelativeLayout>(IdResources.bannerAdV).addView(it)
                        },
                        onFailed = {
                            activity.findViewById<RelativeLayout>(IdResources.bannerAdV).visibility =
                                View.GONE
                        }
                    )
                }
            )
        }
    }
}
