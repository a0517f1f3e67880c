package com.ixdemex.formalineup.ui.editLineUp.fragments

import e.b.a.c

class SwipeCallback internal constructor() : c.m() {
    /**
     * This override only forwards to super, so its behaviour matches the base class exactly.
     */
    override fun d(h: c, useTextColor: Boolean) {
        super.d(h, useTextColor)
    }

}
