package com.ixdemex.formalineup.ui.editLineUp.fragments

internal class FormationDialogFragmentOnCreateView1(
    private val fragment: FormationDialogFragment
) : Function2<Int, Int, Unit> {
    /**
     * Ignores both indexes; each call only runs the fragment's createSelectionListener.
     */
    override fun invoke(selectedIndex: Int, changedIndex: Int) {
        fragment.createSelectionListener()
    }
}
