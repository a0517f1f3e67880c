/*
 * Declares the Room queries for the teams and players tables, and Room generates their
 * implementation. Every method returns a Completable or Single, so the SQL runs only when a caller
 * subscribes. Updates name the exact columns to change and match rows by their id columns. Inserts
 * and deletes use Room's annotations instead of SQL.
 */
package com.ixdemex.formalineup.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface ProLineUpDao {

    /**
     * Matches on both p_id and team_id, so a player id paired with the wrong team updates no row,
     * and the Completable still completes.
     */
    @Query("UPDATE players SET playgroundPosition= :playerPlaygroundPosition WHERE p_id = :playerEntityId AND team_id = :teamId")
    fun updatePlayerPosition(playerEntityId: Int, teamId: Int, playerPlaygroundPosition: String): Completable
    @Query("UPDATE teams SET name =:tName, formation = :tFormation, playground = :tPlayground, CustomFormation =:custom WHERE t_id = :teamId")
    fun updateTeamDetails(tName: String?, tFormation: String?, tPlayground: String?, teamId: Int, custom: Boolean):Completable

    @Query("UPDATE teams SET CustomFormation= :custom WHERE t_id = :teamId")
    fun updateCustomFormation(custom: Boolean, teamId: Int):Completable

    @Query("SELECT * FROM teams")
    fun getAllTeams():Single<List<TeamEntity>>

    /**
     * Overwrites every listed column and matches by p_id alone. Since team_id is among the
     * columns, this can move a player to another team.
     */
    @Query("UPDATE players SET " +
            "name = :playerName, " +
            "PlayerId= :playerId, " +
            "forward= :forward, " +
            "image_path = :imagePath, " +
            "shirt_num = :shirtNum, " +
            "team_id = :teamId " +
            "WHERE p_id = :playerEntityId")
    fun updatePlayer(playerEntityId: Int, playerId: Int, playerName: String, forward: Int, imagePath: String, shirtNum: String, teamId: Int):Completable

    @Query("SELECT * FROM players WHERE team_id = :teamId")
    fun getPlayersByTeam(teamId:Long): Single<List<PlayerEntity>>

    /**
     * Room's Single signals an EmptyResultSetException when no player has the given p_id.
     */
    @Query("SELECT * FROM players WHERE p_id = :dpPlayerId")
    fun getPlayerById(dpPlayerId:Int): Single<PlayerEntity>


    @Insert(entity = PlayerEntity::class)
    fun insertPlayers(players: List<PlayerEntity>): Completable

    /**
     * The returned Long is the new row id.
     */
    @Insert
    fun insertTeam(team: TeamEntity):Single<Long>

    @Delete(entity = TeamEntity::class)
    fun deleteTeam(team: TeamEntity):Completable

    @Query("DELETE FROM players WHERE team_id = :teamId")
    fun deletePlayersByTeam(teamId: Int):Completable


}
