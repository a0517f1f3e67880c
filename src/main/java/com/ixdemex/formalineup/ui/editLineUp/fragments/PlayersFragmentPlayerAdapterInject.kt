package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.content.ComponentCallbacks
import com.ixdemex.formalineup.ui.editLineUp.adapters.PlayerAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.a_2
import org.koin.core.instance.c
import org.koin.core.scope.b

class PlayersFragmentPlayerAdapterInject(private val callbacks: ComponentCallbacks, private val name: String?, private val scope: b, private val parameters: (() -> Any?)?) : Lambda<Any?>(0), Function0<Any?>
{
    override fun invoke(): Any? {
        // Looks up a PlayerAdapter anew on every invoke, since nothing is cached here; name and
        // parameters are forwarded unchanged.
        return a_2.a(callbacks).b().n(c(name, PlayerAdapter :: class, scope, parameters))
    }
}
