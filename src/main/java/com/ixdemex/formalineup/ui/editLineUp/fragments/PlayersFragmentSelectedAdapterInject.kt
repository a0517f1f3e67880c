/*
 * A zero-argument Lambda resolving PlayerAdapter from Koin through the given ComponentCallbacks
 * each time it runs, fit for a lazy delegate; a null name gives no qualifier, and the Koin
 * definition alone decides whether repeated calls return one instance.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.content.ComponentCallbacks
import com.ixdemex.formalineup.ui.editLineUp.adapters.PlayerAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PlayersFragmentSelectedAdapterInject(private val callbacks: ComponentCallbacks, private val name: String?, private val scope: Scope?, private val parameters: (() -> DefinitionParameters)?) : Lambda<Any?>(0), Function0<Any?>
{
    override fun invoke(): Any? {
        // Same lookup as PlayersFragmentPlayersAdapterInject; any change there must be repeated
        // here, or the two will resolve PlayerAdapter differently.
        return callbacks.get<PlayerAdapter>(name?.let { named(it) }, parameters)
    }


}
