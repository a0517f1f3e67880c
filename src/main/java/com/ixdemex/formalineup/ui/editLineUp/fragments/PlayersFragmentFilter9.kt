package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentFilter9 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {

        // Every goalkeeper regardless of id; this equals Filter8 and Filter10 combined.
        return it.position=="Goalkeeper"

    }

}
