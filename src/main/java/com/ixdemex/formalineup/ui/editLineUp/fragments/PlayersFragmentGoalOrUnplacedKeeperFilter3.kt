/*
 * A singleton (TeamsData) -> Boolean predicate; the || short-circuits, so position is read only
 * off "0-0", and an unplaced "goalkeeper" in lower case fails.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentGoalOrUnplacedKeeperFilter3 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Duplicates PlayersFragmentGoalOrUnplacedKeeperFilter and its Filter2; keep all copies
        // identical or the lists will disagree.
        return it.playgroundPosition=="0-0" || (it.position=="Goalkeeper" && it.playgroundPosition=="")
    }


}
