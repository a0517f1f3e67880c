// Stand-in for play-services-ads 19.0.1's InterstitialAd (an ad service is not rebuilt; see AdView.kt):
// an ad unit id loads at once, and show() opens and closes an empty ad.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set
    private val main = Handler(Looper.getMainLooper())

    fun loadAd(request: AdRequest) {
        main.post {
            // A missing ad unit id reports failure here; the real InterstitialAd throws
            // IllegalStateException.
            isLoaded = !adUnitId.isNullOrEmpty()
            if (isLoaded) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST)
        }
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener?.onAdOpened()
        main.post { adListener?.onAdClosed() }
    }
}
