/*
 * Stateless singleton predicate of arity 1 that ignores id and selected; a "Goalkeeper" with
 * playgroundPosition "" matches, with "0-1" it does not.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentGoalOrUnplacedKeeperFilter4 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Another copy of the PlayersFragmentGoalOrUnplacedKeeperFilter test; the "Goalkeeper"
        // match is exact and case-sensitive.
        return it.playgroundPosition=="0-0" || (it.position=="Goalkeeper" && it.playgroundPosition=="")
    }


}
