package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentFilter4 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Entries at "0-0" whose id is anything but -1; this is the complement of Filter6.
        return it.playgroundPosition=="0-0" && it.id!=-1
    }


}
