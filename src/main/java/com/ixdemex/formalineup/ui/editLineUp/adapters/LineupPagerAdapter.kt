/*
 * Serves three fixed pages from fragment instances passed in by the caller.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixdemex.formalineup.ui.editLineUp.fragments.GardensFragment
import com.ixdemex.formalineup.ui.editLineUp.fragments.PlayersFragment
import com.ixdemex.formalineup.ui.editLineUp.fragments.SettingFragment

class LineupPagerAdapter (
    fm: FragmentManager,
    private val settingsFragment: SettingFragment,
    private val gardensFragment: GardensFragment,
    private val playersFragment: PlayersFragment
) :
    FragmentStatePagerAdapter(fm) {

    /**
     * Page order is settings, players, gardens, which differs from the constructor's order; any
     * position outside 0..2 falls back to the settings fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> settingsFragment
            1 -> playersFragment
            2 -> gardensFragment

            else -> settingsFragment
        }
    }


    /**
     * Must stay in step with the cases in getItem.
     */
    override fun getCount(): Int {
        return 3
    }
}
