/*
 * Stateless singleton predicate of arity 1; "0-0" entries with id 5 or 0 match, while one with id
 * -1 there is left out.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentPlayerInGoalFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Entries at "0-0" whose id is anything but -1; this is the complement of
        // PlayersFragmentEmptyGoalFilter.
        return it.playgroundPosition=="0-0" && it.id!=-1
    }


}
