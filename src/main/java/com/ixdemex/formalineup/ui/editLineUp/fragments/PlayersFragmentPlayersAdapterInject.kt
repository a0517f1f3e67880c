/*
 * Supplies a PlayerAdapter from Koin through a zero-argument Lambda, so it can back a lazy
 * delegate; the ComponentCallbacks picks the Koin context that resolves it, and a null name means
 * the lookup uses no qualifier.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.content.ComponentCallbacks
import com.ixdemex.formalineup.ui.editLineUp.adapters.PlayerAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PlayersFragmentPlayersAdapterInject(private val callbacks: ComponentCallbacks, private val name: String?, private val scope: Scope?, private val parameters: (() -> DefinitionParameters)?) : Lambda<Any?>(0), Function0<Any?>
{
    override fun invoke(): Any? {
        // Looks up a PlayerAdapter anew on every invoke, since nothing is cached here; name and
        // parameters are forwarded unchanged.
        return callbacks.get<PlayerAdapter>(name?.let { named(it) }, parameters)
    }
}
