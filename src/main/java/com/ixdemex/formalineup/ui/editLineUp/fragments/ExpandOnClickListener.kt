package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The [ExpandOnClickListener] class. This will handle the click listener on
 * the [SettingFragment].
 */

object ExpandOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Expands only from collapsed. Taps while expanded or moving do nothing, so editing never
        // collapses the sheet.
        if (SettingFragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED)
            SettingFragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
