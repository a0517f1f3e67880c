/*
 * A top-level RxJava Consumer of nullable Ints driving App.snackbar as an ad countdown; null is
 * neither -1 nor 0, so it shows "Add will show in null".
 */
package com.ixdemex.formalineup.ui.editePlayer

import com.ixdemex.formalineup.App
import io.reactivex.functions.Consumer

/**
 * Text changes only for values other than -1 and 0; -1 also reaches the last call.
 */
val AdCountdownConsumer =
    Consumer<Int?> { number ->
        if (number != -1 && number != 0) {
            App.snackbar.setText("Add will show in $number")
        }
        if (!App.snackbar.isShown) {
            App.snackbar.show()
        }
        if (number == -1) {
            App.snackbar.dismiss()
        }
    }
