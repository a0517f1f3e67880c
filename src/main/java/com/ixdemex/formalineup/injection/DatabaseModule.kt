package com.ixdemex.formalineup.injection

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.data.local.AppPreferences
import com.ixdemex.formalineup.data.local.ProLineUpDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module

val databaseModule = module {
    single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }

    // A schema version change without a matching migration drops and recreates the database, so
    // stored data is lost.
    single {
        Room.databaseBuilder(
            App.appContext,
            ProLineUpDatabase::class.java,
            "ProLineUpDatabase"
        ).fallbackToDestructiveMigration().build()
    }

    single {
        // The DAO is taken from the single shared database instance.
        get<ProLineUpDatabase>().proLineUpDao()
    }

    single {
        AppPreferences(get(), get())
    }
}
