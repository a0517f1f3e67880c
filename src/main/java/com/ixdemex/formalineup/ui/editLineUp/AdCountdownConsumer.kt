/*
 * Drives the shared App.snackbar from a stream of ad countdown seconds, through one instance kept
 * in the companion.
 */
package com.ixdemex.formalineup.ui.editLineUp

import com.ixdemex.formalineup.App
import io.reactivex.functions.Consumer

internal class AdCountdownConsumer private constructor() : Consumer<Int> {

    /**
     * For example, 5 shows "Add will show in 5", 0 keeps the current text, and -1 dismisses the
     * snackbar.
     */
    override fun accept(second: Int?) {
        if (second != -1 && second != 0) {
            App.snackbar.setText("Add will show in $second")
        }

        // Runs for every value, so 0 and -1 also show the snackbar before -1 dismisses it.
        if (!App.snackbar.isShown) {
            App.snackbar.show()
        }

        if (second == -1) {
            App.snackbar.dismiss()
        }
    }

    companion object {
        val instance = AdCountdownConsumer()
    }
}
