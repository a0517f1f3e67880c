package com.ixdemex.formalineup.ui.home

import com.ixdemex.formalineup.App
import io.reactivex.functions.Consumer

object AdStateConsumer : Consumer<Int> {
    /**
     * Any value but -1 and 0, null too, is shown as the countdown; -1 dismisses the countdown
     * snackbar as the ad shows.
     */
    override fun accept(it: Int?) {
        if (it != -1 && it != 0) App.snackbar.setText("Add will show in $it")

        if (!App.snackbar.isShown) App.snackbar.show()

        if (it == -1) App.snackbar.dismiss()
    }
}
