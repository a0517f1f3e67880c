/*
 * TapTargetView listener whose dismissal handling only passes through to the library's default
 * behaviour.
 */
package com.ixdemex.formalineup.ui.home

import com.getkeepsafe.taptargetview.TapTargetView

class DialogStateCallback : TapTargetView.Listener() {

    override fun onTargetDismissed(helper: TapTargetView?, dimming: Boolean) {
        super.onTargetDismissed(helper, dimming)
    }

}
