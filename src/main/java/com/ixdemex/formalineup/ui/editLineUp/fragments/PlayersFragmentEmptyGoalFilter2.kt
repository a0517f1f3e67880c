/*
 * A second singleton (TeamsData) -> Boolean predicate, true for entries in slot "0-0" whose id is
 * -1, holding no state.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentEmptyGoalFilter2 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Same predicate as PlayersFragmentEmptyGoalFilter; if one changes, the other must change
        // with it.
        return it.playgroundPosition=="0-0" && it.id==-1
    }


}
