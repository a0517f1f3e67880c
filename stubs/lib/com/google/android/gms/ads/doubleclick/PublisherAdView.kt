// Stand-in for play-services-ads 19.0.1's PublisherAdView (an ad service is not rebuilt; see
// ../AdView.kt): loads like AdView, in the first of its sizes.
package com.google.android.gms.ads.doubleclick

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class PublisherAdView(context: Context) : AdView(context) {
    private var sizes: Array<out AdSize> = emptyArray()

    fun setAdSizes(vararg adSizes: AdSize) { sizes = adSizes }

    /**
     * Ignores the request and loads only the first size set, unlike the real multi-size view.
     */
    fun loadAd(request: PublisherAdRequest) = load(sizes.firstOrNull())
}
