package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.content.ComponentCallbacks
import com.ixdemex.formalineup.ui.editLineUp.adapters.TeamAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.a_2
import org.koin.core.instance.c
import org.koin.core.scope.b

class PlayersFragmentTeamAdapterInject(private val callbacks: ComponentCallbacks, private val name: String?, private val scope: b, private val parameters: (() -> Any?)?) : Lambda<Any?>(0), Function0<Any?>
{
    override fun invoke(): Any? {
        // Resolves a TeamAdapter through the component tied to callbacks on every invoke; name,
        // scope and parameters pass through unchanged.
        return a_2.a(callbacks).b().n(c(name, TeamAdapter :: class, scope, parameters))
    }


}
