/*
 * A one-argument predicate over TeamsData that matches entries whose id equals the id of the team
 * held in a captured reference.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PlayersFragmentRemovedItemFilter(private val removedItemData: Ref.ObjectRef<Any?>) :
    Lambda<Boolean>(1), Function1<TeamsData, Boolean> {
    override fun invoke(it: TeamsData): Boolean {
        // The reference is read on each call, so a later assignment to element changes what
        // matches; a null or non-TeamsData element throws.
        return it.id == (removedItemData.element as TeamsData).id
    }


}
