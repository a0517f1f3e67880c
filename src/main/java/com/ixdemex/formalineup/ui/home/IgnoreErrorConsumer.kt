/*
 * Shared RxJava error consumer that swallows every throwable it receives without acting.
 */
package com.ixdemex.formalineup.ui.home

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // Ignore error
    }
}
