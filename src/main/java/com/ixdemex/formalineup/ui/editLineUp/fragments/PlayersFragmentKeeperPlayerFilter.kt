/*
 * A singleton (TeamsData) -> Boolean predicate: true for a "Goalkeeper" with any id except -1, for
 * example 0 or 12.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentKeeperPlayerFilter : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {

        // Goalkeepers whose id is not -1; playgroundPosition plays no part in this match.
        return it.position=="Goalkeeper" && it.id!=-1

    }

}
