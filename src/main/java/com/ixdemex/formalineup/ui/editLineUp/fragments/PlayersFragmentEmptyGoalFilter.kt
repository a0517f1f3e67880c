/*
 * A stateless singleton predicate of arity 1, usable as a (TeamsData) -> Boolean, matching slot
 * "0-0" only when its id is -1.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentEmptyGoalFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Entries at "0-0" whose id is exactly -1; together with PlayersFragmentPlayerInGoalFilter
        // this covers PlayersFragmentInGoalFilter.
        return it.playgroundPosition=="0-0" && it.id==-1
    }


}
