/*
 * Registers Koin factory definitions for repositories, view models and adapters, with each
 * constructor argument filled by get() from the definition the graph holds for that type.
 */
package com.ixdemex.formalineup.injection

import com.ixdemex.formalineup.lineup.EditLineupRepository
import com.ixdemex.formalineup.lineup.LineupRepository
import com.ixdemex.formalineup.lineup.FeatureRepository
import com.ixdemex.formalineup.lineup.SquadRepository
import com.ixdemex.formalineup.ui.base.BaseViewModel
import com.ixdemex.formalineup.ui.editLineUp.EditLineupViewModel
import com.ixdemex.formalineup.ui.editLineUp.adapters.PlayerAdapter
import com.ixdemex.formalineup.ui.editLineUp.adapters.TeamAdapter
import com.ixdemex.formalineup.ui.home.HomeViewModel
import com.ixdemex.formalineup.ui.home.TeamListAdapter
import com.ixdemex.formalineup.ui.splash.SplashViewModel
import org.koin.dsl.module

val mainModule = module {
    // A factory builds a new instance on every injection, so view models never share one
    // repository instance.
    factory { LineupRepository(get()) }
    factory { FeatureRepository(get()) }
    factory { SquadRepository(get()) }
    factory { EditLineupRepository(get()) }
    factory { HomeViewModel(get()) }
    factory { EditLineupViewModel(get()) }
    factory { SplashViewModel(get()) }
    factory { BaseViewModel() }
    // Adapters take no arguments and resolve nothing from the graph.
    factory { TeamListAdapter() }
    factory { TeamAdapter() }
    factory { PlayerAdapter() }
}
