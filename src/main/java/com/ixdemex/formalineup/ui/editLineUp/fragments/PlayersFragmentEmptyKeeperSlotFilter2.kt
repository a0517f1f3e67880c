/*
 * Stateless singleton predicate of arity 1: true when position is exactly "Goalkeeper" and id is
 * -1, whatever playgroundPosition holds.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentEmptyKeeperSlotFilter2 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Same predicate as PlayersFragmentEmptyKeeperSlotFilter; an edit to one must be copied to
        // the other.
        return it.position=="Goalkeeper" && it.id==-1
    }


}
