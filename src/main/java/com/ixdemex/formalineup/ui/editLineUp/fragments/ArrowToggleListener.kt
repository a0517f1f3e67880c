/*
 * Toggles the settings bottom sheet on each click through SettingFragment's shared behavior, which
 * setUp must assign before any click.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The [ArrowToggleListener] class. This will handle the listener on the arrows.
 */

object ArrowToggleListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any non-expanded state, such as dragging or hidden, expands.
        if (SettingFragment.bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            SettingFragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            SettingFragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
