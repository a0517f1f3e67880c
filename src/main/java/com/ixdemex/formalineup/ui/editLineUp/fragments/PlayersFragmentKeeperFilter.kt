/*
 * Stateless singleton predicate of arity 1 selecting position exactly "Goalkeeper"; placed and
 * unplaced entries alike, since playgroundPosition is not read.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentKeeperFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {

        // Every goalkeeper regardless of id; this equals PlayersFragmentKeeperPlayerFilter and
        // PlayersFragmentEmptyKeeperSlotFilter combined.
        return it.position=="Goalkeeper"

    }

}
