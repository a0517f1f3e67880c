/*
 * Shows a Material snackbar with one action that calls onClick when tapped.
 */
package com.ixdemex.formalineup.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar with one action button; [duration] is a Snackbar length (0 = LENGTH_LONG).
 */
object SnackbarHelper {
    fun showAction(view: View, title: String, action: String, onClick: () -> Unit, duration: Int) {
        // The snackbar dismisses itself once the action runs.
        Snackbar.make(view, title, duration).setAction(action) { onClick() }.show()
    }
}
