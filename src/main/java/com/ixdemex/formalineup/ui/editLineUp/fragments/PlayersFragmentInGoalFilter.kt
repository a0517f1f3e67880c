/*
 * A singleton (TeamsData) -> Boolean predicate true for every entry in slot "0-0"; for example
 * both id -1 and id 7 match.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentInGoalFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Only the position string is tested here; unlike PlayersFragmentPlayerInGoalFilter and
        // PlayersFragmentEmptyGoalFilter, id is ignored.
        return it.playgroundPosition=="0-0"
    }


}
