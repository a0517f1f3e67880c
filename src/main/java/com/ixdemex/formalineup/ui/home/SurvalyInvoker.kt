/*
 * Runnable singleton whose run calls Survaly.invoke(), usable wherever a Runnable is expected.
 */
package com.ixdemex.formalineup.ui.home

import com.ixdemex.winjibug.Survaly

object SurvalyInvoker : Runnable {
    override fun run() {
        Survaly.invoke()
    }
}
