/*
 * A singleton (TeamsData) -> Boolean predicate; for example an entry of any position at "0-0"
 * matches, a "Goalkeeper" at "1-2" does not, an unplaced one does.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentGoalOrUnplacedKeeperFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Matches entries at "0-0", plus goalkeepers whose playgroundPosition is empty; both
        // string checks are exact and case-sensitive.
        return it.playgroundPosition=="0-0" || (it.position=="Goalkeeper" && it.playgroundPosition=="")
    }


}
