package com.ixdemex.formalineup.ui.home

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Reflection
import org.koin.core.instance.c
import org.koin.core.scope.b

class HomeActivityInjectLambda(
    private val `$receiver`: ComponentCallbacks,
    private val name: String,
    private val scope: b?,
    private val parameters: () -> Any?): () -> TeamListAdapter {

    /**
     * Resolves a TeamListAdapter anew on each call, keyed by name, the adapter's class, the
     * optional scope and the parameters supplier.
     */
    override fun invoke(): TeamListAdapter = org.koin.android.ext.android.a_2.a(`$receiver`).b().n(c(name, Reflection.getOrCreateKotlinClass(TeamListAdapter::class.java), scope, parameters))

}
