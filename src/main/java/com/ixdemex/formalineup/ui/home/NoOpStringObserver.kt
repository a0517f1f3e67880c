package com.ixdemex.formalineup.ui.home

import androidx.lifecycle.Observer

/**
 * No Op [Observer] which does nothing on [onChanged]
 */
object NoOpStringObserver : Observer<String> {

    /**
     * Every value, null included, is dropped.
     */
    override fun onChanged(t: String?) {
        // Do nothing
    }
}
