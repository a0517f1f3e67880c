/*
 * Supplies a fragment's host activity as the ViewModelStoreOwner, so view models resolved through
 * it are shared with every fragment of that activity.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class PlayersFragmentSharedViewModelOwner(private val fragment: Fragment) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner>
{
    override fun invoke(): ViewModelStoreOwner {
        // Activity is read at each call, so invoking before attach or after detach throws
        // IllegalStateException.
        return fragment.activity ?: error("Parent activity should not be null")
    }
}
