/*
 * Observer for String values that ignores every value it receives.
 */
package com.ixdemex.formalineup.ui.home

import androidx.lifecycle.Observer

object EmptyStringObserver: Observer<String>{
    override fun onChanged(string: String) {
        //do nothing
    }
}
