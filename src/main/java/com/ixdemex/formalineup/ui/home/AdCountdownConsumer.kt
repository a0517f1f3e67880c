/*
 * A singleton RxJava Consumer driving the shared App.snackbar from countdown seconds; HomeActivity
 * assigns App.snackbar before subscribing it to App.timerSubject.
 */
package com.ixdemex.formalineup.ui.home

import com.ixdemex.formalineup.App
import io.reactivex.functions.Consumer

object AdCountdownConsumer : Consumer<Int> {
    /**
     * Any value but -1 and 0, null too, is shown as the countdown; -1 dismisses the countdown
     * snackbar as the ad shows.
     */
    override fun accept(second: Int?) {
        if (second != -1 && second != 0) App.snackbar.setText("Add will show in $second")

        if (!App.snackbar.isShown) App.snackbar.show()

        if (second == -1) App.snackbar.dismiss()
    }
}
