package com.ixdemex.formalineup.ui.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class HomeActivityInjectLambda(
    private val `$receiver`: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> DefinitionParameters): () -> TeamListAdapter {

    /**
     * Resolves a TeamListAdapter anew on each call, keyed by name, the adapter's class, the
     * optional scope and the parameters supplier.
     */
    override fun invoke(): TeamListAdapter = `$receiver`.get(if (name.isEmpty()) null else named(name), parameters)

}
