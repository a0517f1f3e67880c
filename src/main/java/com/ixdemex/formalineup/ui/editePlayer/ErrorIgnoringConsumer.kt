/*
 * An RxJava error consumer that silently discards every Throwable it receives.
 */
package com.ixdemex.formalineup.ui.editePlayer

import io.reactivex.functions.Consumer

val ErrorIgnoringConsumer =
    Consumer<Throwable?> { e -> // Ignore the error
    }
