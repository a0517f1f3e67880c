package com.ixdemex.formalineup.ui.home

import e.b.a.c

class DialogStateCallback : c.m() {

    /**
     * Only delegates to the superclass and adds no behaviour.
     */
    override fun d(helper: c?, dimming: Boolean) {
        super.d(helper, dimming)
    }

}
