/*
 * Declares the Room database over the teams and players entities at schema version 3, exposing the
 * DAO that Room generates.
 */
package com.ixdemex.formalineup.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity

@Database(entities = [TeamEntity::class, PlayerEntity::class], version = 3)
abstract class ProLineUpDatabase : RoomDatabase() {
    abstract fun proLineUpDao(): ProLineUpDao?
}
