/*
 * Registers Koin singletons for local storage: default shared preferences, a Room database, its
 * DAO exposed as ProLineUpDao, and AppPreferences.
 */
package com.ixdemex.formalineup.injection

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.ixdemex.formalineup.data.local.AppPreferences
import com.ixdemex.formalineup.data.local.ProLineUpDao
import com.ixdemex.formalineup.data.local.ProLineUpDatabase
import com.ixdemex.formalineup.data.local.TeamPlayerRoomDao
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {
    single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }

    // fallbackToDestructiveMigration makes Room drop and recreate tables when the schema version
    // changes with no migration, which loses stored data.
    single {
        Room.databaseBuilder(
            androidContext(),
            ProLineUpDatabase::class.java,
            "ProLineUpDatabase"
        ).fallbackToDestructiveMigration().build()
    }

    // Bound to the interface type, so a request for ProLineUpDao gets TeamPlayerRoomDao.
    single<ProLineUpDao> {
        TeamPlayerRoomDao(get<ProLineUpDatabase>())
    }

    single {
        // Koin resolves both arguments by their parameter types.
        AppPreferences(get(), get())
    }
}
