package com.ixdemex.formalineup.ui.editLineUp.fragments

import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlin.jvm.internal.Lambda

internal object PlayersFragmentFilter3 : Lambda<Boolean>(1), Function1<TeamsData, Boolean>
{
    override fun invoke(it: TeamsData): Boolean {
        // Duplicates PlayersFragmentFilter1 and Filter2; keep all copies identical or the lists
        // will disagree.
        return it.playgroundPosition=="0-0" || (it.position=="Goalkeeper" && it.playgroundPosition=="")
    }


}
