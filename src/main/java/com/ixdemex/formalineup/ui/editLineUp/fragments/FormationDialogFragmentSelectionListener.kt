/*
 * Forwards two-Int selection calls to a FormationDialogFragment's listener.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

internal class FormationDialogFragmentSelectionListener(
    private val fragment: FormationDialogFragment
) : Function2<Int, Int, Unit> {
    /**
     * Passes both indexes to the listener that the fragment's createSelectionListener returns.
     */
    override fun invoke(selectedIndex: Int, changedIndex: Int) {
        // createSelectionListener is called again on every invoke, not once.
        fragment.createSelectionListener().invoke(selectedIndex, changedIndex)
    }
}
