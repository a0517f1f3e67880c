// Stand-in for the Smartlook session-recording SDK, which is not served: a recording service is
// not rebuilt here. It only keeps the key it was started with.
package com.smartlook.sdk.smartlook

object Smartlook {
    @JvmStatic
    var apiKey: String? = null
        private set

    @JvmStatic
    fun setupAndStartRecording(apiKey: String) {
        this.apiKey = apiKey
    }
}
