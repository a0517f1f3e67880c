// Stand-in for play-services-ads 19.0.1's AdView (an ad service is not rebuilt). The real SDK starts
// under Robolectric but its requests never answer here, so this class, ahead of it on the class path,
// fills at once: a size and an ad unit id load a plain "Ad" placeholder, anything less fails with
// ERROR_CODE_INVALID_REQUEST. MobileAds, AdRequest, AdSize and AdListener stay the real ones.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

open class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = load(adSize)

    protected fun load(size: AdSize?) {
        Handler(Looper.getMainLooper()).post {
            // A missing size or ad unit id is reported through the listener here; the real AdView
            // throws IllegalStateException from loadAd.
            if (size == null || adUnitId.isNullOrEmpty()) adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST)
            else {
                removeAllViews()
                addView(TextView(context).apply { text = "Ad"; gravity = Gravity.CENTER; setBackgroundColor(Color.LTGRAY) },
                    LayoutParams(LayoutParams.MATCH_PARENT, size.getHeightInPixels(context)))
                adListener?.onAdLoaded()
            }
        }
    }
}
