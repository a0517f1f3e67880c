/*
 * Declares a dialog fragment with a method typed as a two-integer callback.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import androidx.fragment.app.DialogFragment

class FormationDialogFragment : DialogFragment() {
    fun createSelectionListener(): (Int, Int) -> Unit = throw NullPointerException()
}
