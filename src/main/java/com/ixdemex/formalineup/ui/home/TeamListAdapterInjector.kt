/*
 * Supplies a TeamListAdapter from Koin as a zero-argument function, usable as a lazy initializer;
 * an empty name means no qualifier, any other becomes named(name), so "list" looks up the
 * definition named "list".
 */
package com.ixdemex.formalineup.ui.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class TeamListAdapterInjector(
    private val component: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> DefinitionParameters): () -> TeamListAdapter {

    /**
     * Resolves a TeamListAdapter anew on each call, keyed by name and the adapter's class, with
     * the parameters supplier; scope is not passed on.
     */
    override fun invoke(): TeamListAdapter = component.get(if (name.isEmpty()) null else named(name), parameters)

}
