/*
 * Passes interstitial Banner values from LiveData on to HomeActivity.eventSubject; a holder whose
 * value is null fails the check and is dropped.
 */
package com.ixdemex.formalineup.ui.home

import androidx.lifecycle.Observer
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.utils.ValueHolder

object InterstitialBannerObserver: Observer<ValueHolder<Banner?>> {
    override fun onChanged(banner: ValueHolder<Banner?>) {
        // Only banners with flag 1 reach eventSubject; all others are dropped.
        if (banner.value?.enabled == 1)
        HomeActivity.eventSubject.onNext(banner.value)
    }
}
