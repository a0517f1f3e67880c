/*
 * Being an object, every registration reuses this same Observer instance for Int pairs.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import androidx.lifecycle.Observer
import kotlin.Pair

internal object PairObserver : Observer<Pair<Int, Int>> {
    override fun onChanged(it: Pair<Int, Int>) {
        // No-op: updates are ignored
    }
}
