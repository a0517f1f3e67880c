package com.ixdemex.formalineup.ui.home

import com.ixdemex.formalineup.App
import io.reactivex.functions.Consumer

object AdStateConsumer : Consumer<Int> {
    /**
     * -1 shows the ad and 0 logs nothing. Any other value, null too, is logged. A load starts
     * first when needed.
     */
    override fun accept(it: Int?) {
        if (it != -1 && it != 0) App.ads.logMessage("Add will show in $it")

        if (!App.ads.isLoaded()) App.ads.load()

        if (it == -1) App.ads.show()
    }
}
