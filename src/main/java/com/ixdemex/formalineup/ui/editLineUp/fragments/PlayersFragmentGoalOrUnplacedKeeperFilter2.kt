/*
 * Stateless singleton predicate of arity 1; id is never read, so an unplaced "Goalkeeper" matches
 * whatever its id, as does any "0-0" entry.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentGoalOrUnplacedKeeperFilter2 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Same test as PlayersFragmentGoalOrUnplacedKeeperFilter: entries at "0-0", or goalkeepers
        // with an empty playgroundPosition.
        return it.playgroundPosition=="0-0" || (it.position=="Goalkeeper" && it.playgroundPosition=="")
    }


}
