/*
 * A singleton (TeamsData) -> Boolean predicate over the position field rather than the pitch slot,
 * true for "Goalkeeper" with id -1.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentEmptyKeeperSlotFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Goalkeepers whose id is exactly -1; this is the complement of
        // PlayersFragmentKeeperPlayerFilter among goalkeepers.
        return it.position=="Goalkeeper" && it.id==-1
    }


}
