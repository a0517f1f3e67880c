package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.content.ComponentCallbacks
import com.ixdemex.formalineup.ui.editLineUp.adapters.TeamAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PlayersFragmentTeamAdapterInject(private val callbacks: ComponentCallbacks, private val name: String?, private val scope: Scope?, private val parameters: (() -> DefinitionParameters)?) : Lambda<Any?>(0), Function0<Any?>
{
    override fun invoke(): Any? {
        // Resolves a TeamAdapter through the component tied to callbacks on every invoke; name
        // and parameters pass through unchanged.
        return callbacks.get<TeamAdapter>(name?.let { named(it) }, parameters)
    }


}
