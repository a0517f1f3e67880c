/*
 * One shared string observer that ignores every value it receives.
 */
package com.ixdemex.formalineup.ui.editLineUp

import androidx.lifecycle.Observer

internal class EmptyStringObserver private constructor() : Observer<String> {

    override fun onChanged(str: String?) {}

    companion object {
        val instance = EmptyStringObserver()
    }
}
