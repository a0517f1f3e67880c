/*
 * One shared RxJava error consumer that ignores every throwable it receives.
 */
package com.ixdemex.formalineup.ui.editLineUp

import io.reactivex.functions.Consumer

internal class ErrorIgnoringConsumer private constructor() : Consumer<Throwable> {

    override fun accept(t: Throwable?) {}

    companion object {
        val instance = ErrorIgnoringConsumer()
    }
}
