/*
 * A TapTargetView listener whose dismissal handler only defers to the base class, adding no
 * behaviour of its own.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.getkeepsafe.taptargetview.TapTargetView

class SwipeCallback internal constructor() : TapTargetView.Listener() {
    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        super.onTargetDismissed(view, userInitiated)
    }

}
