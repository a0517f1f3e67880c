/*
 * Gives the app one access point for stored settings and for its team and player database. Flags,
 * counters and the language are read from and written to SharedPreferences, with a default
 * returned when a key was never saved. Team and player operations are forwarded to ProLineUpDao,
 * and its Completable or Single is handed back unchanged. The caller therefore decides when and on
 * which scheduler the query runs.
 */
package com.ixdemex.formalineup.data.local

import android.content.SharedPreferences

import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity

import io.reactivex.Completable
import io.reactivex.Single

class AppPreferences(sharedPreference: SharedPreferences, private val teamsDao: ProLineUpDao) {
    private var sharedPreferences: SharedPreferences = sharedPreference
    private val technicalIssueKey = "technical_issue"
    private val supportKey = "support"
    private val firstOpenKey = "first_open"
    private val lastTeamSelectedKey = "LAST_TEAM_SELECTED"
    private val savedTeamNumberKey = "SAVED_TEAM_NUMBER"
    private val threeRowsOnlyKey = "3_rows_only"
    private val langKey = "lang"
    private val changeHintKey = "chang_hint"
    private val switchHintKey = "switch_hint"
    private val playerHoldHintKey = "player_hold_hint"
    private val playerClickHintKey = "player_click_hint"
    private val showUpdateKey = "show_update"
    private val timerEndedKey= "timer_ended"
    private val rateLaterKey= "rate_later"
    private val ratedVersionKey= "rated_version"
    private val rateSessionKey= "rate_session"
    private val startTimerKey= "start_timer"

    fun setSavedTeamNumber(savedTeamNumberValue: Int) {
        editor.putInt(savedTeamNumberKey, savedTeamNumberValue)
        editor.apply()
    }

    fun setChangeHint(changeHintValue: Boolean) {
        editor.putBoolean(changeHintKey, changeHintValue)
        editor.apply()
    }

    fun setFirstOpen(firstOpenValue: Boolean) {
        editor.putBoolean(firstOpenKey, firstOpenValue)
        editor.apply()
    }

    /**
     * Created once in the constructor and reused by every setter. Its place below the first
     * setters does not matter, because no method can run before construction finishes. apply()
     * updates memory at once and writes to disk in the background.
     */
    private val editor: SharedPreferences.Editor = sharedPreference.edit()


    fun setThreeRowsOnly(threeRowsOnly: Boolean) {
        editor.putBoolean(threeRowsOnlyKey, threeRowsOnly)
        editor.apply()
    }

    fun setPlayerClickHint(playerClickHintValue: Boolean) {
        editor.putBoolean(playerClickHintKey, playerClickHintValue)
        editor.apply()
    }

    fun setPlayerHoldHint(playerHoldHintValue: Boolean) {
        editor.putBoolean(playerHoldHintKey, playerHoldHintValue)
        editor.apply()
    }

    fun setRateLater(rateLater: Boolean) {
        editor.putBoolean(rateLaterKey, rateLater)
        editor.apply()
    }

    fun setRateSession(rateSessionValue: Int) {
        editor.putInt(rateSessionKey, rateSessionValue)
        editor.apply()
    }

    fun setRatedVersion(ratedVersionValue: Int) {
        editor.putInt(ratedVersionKey, ratedVersionValue)
        editor.apply()
    }

    fun setShowUpdate(showUpdateValue: Boolean) {
        editor.putBoolean(showUpdateKey, showUpdateValue)
        editor.apply()
    }

    fun setStartTimer(startTimerValue: Boolean) {
        editor.putBoolean(startTimerKey, startTimerValue)
        editor.apply()
    }


    fun setSupport(support: Int) {
        // Stores true only for the value 2. setSupport(2) saves true, while 1, 0 or any other
        // number saves false.
        editor.putBoolean(supportKey, support == 2)
        editor.apply()
    }

    fun setSwitchHint(switchHintValue: Boolean) {
        editor.putBoolean(switchHintKey, switchHintValue)
        editor.apply()
    }

    fun setTechnicalIssue(technicalIssue: Int) {
        // Uses the same mapping as setSupport: only 2 becomes true.
        editor.putBoolean(technicalIssueKey, technicalIssue == 2)
        editor.apply()
    }

    fun setTimerEnded(timerValue: Boolean) {
        editor.putBoolean(timerEndedKey, timerValue)
        editor.apply()
    }

    /**
     * Returns the DAO's Completable without subscribing, so nothing is written until the caller
     * subscribes. The same holds for each database method here.
     */
    fun updatePlayerPosition(playerId: Int, teamId: Int, position: String): Completable {
        return teamsDao.updatePlayerPosition(playerId, teamId, position)
    }


    fun updateTeam(name: String, formation: String, playground: String, teamId: Int, custom: Boolean): Completable {
        return teamsDao.updateTeamDetails(name, formation, playground, teamId, custom)
    }
    fun updateCustomFormation(custom: Boolean, teamId: Int): Completable {
        return teamsDao.updateCustomFormation(custom, teamId)
    }

    fun insertPlayers(players: List<PlayerEntity>): Completable {
        return teamsDao.insertPlayers(players)
    }

    /**
     * The Single emits the row id Room assigns to the inserted team.
     */
    fun insertTeam(team: TeamEntity): Single<Long> {
        return teamsDao.insertTeam(team);
    }

    /**
     * The !! throws a NullPointerException for an entity whose id is null. A null forward is
     * written as -1 and a null imagePath as an empty string.
     */
    fun updatePlayer(player: PlayerEntity): Completable {
        return teamsDao.updatePlayer(player.id!!, player.playerId, player.playerName, player.forward
                ?: -1, player.imagePath ?: "", player.shirtNum, player.teamId)
    }

    fun getAllTeams(): Single<List<TeamEntity>> {
        return teamsDao.getAllTeams()
    }


    /**
     * The elvis covers a null from getString, so callers get an empty string whether no language
     * is saved or null came back.
     */
    fun getLang(): String {
        return sharedPreferences.getString(langKey, "") ?: ""
    }

    /**
     * A value of -1 means no team has been selected yet.
     */
    fun getLastTeamSelected(): Int {
        return sharedPreferences.getInt(lastTeamSelectedKey, -1)
    }

    fun getPlayer(playerId: Int): Single<PlayerEntity> {
        return teamsDao.getPlayerById(playerId)

    }

    fun getPlayers(teamId: Long): Single<List<PlayerEntity>> {
        return teamsDao.getPlayersByTeam(teamId)
    }

    fun isRateLater(): Boolean = sharedPreferences.getBoolean(rateLaterKey,false)

     fun getRateSession(): Int = sharedPreferences.getInt(rateSessionKey,0)

     fun getRatedVersion(): Int = sharedPreferences.getInt(ratedVersionKey,0)

    fun getSavedTeamNumber(): Int = sharedPreferences.getInt(savedTeamNumberKey,0)

     fun isTimerEnded(): Boolean = sharedPreferences.getBoolean(timerEndedKey,false)

     fun isChangeHint(): Boolean = sharedPreferences.getBoolean(changeHintKey,false)

     /**
      * Defaults to true, so the app counts as freshly opened until setFirstOpen(false) is saved.
      */
     fun isFirstOpen(): Boolean = sharedPreferences.getBoolean(firstOpenKey,true)

     fun isPlayerClickHint(): Boolean = sharedPreferences.getBoolean(playerClickHintKey,false)

     fun isPlayerHoldHint(): Boolean = sharedPreferences.getBoolean(playerHoldHintKey,false)

    fun isStartTimer(): Boolean = sharedPreferences.getBoolean(startTimerKey,false)

     fun isSupport(): Boolean = sharedPreferences.getBoolean(supportKey,false)

     fun isSwitchHint(): Boolean = sharedPreferences.getBoolean(switchHintKey,false)

     fun isTechnicalIssue(): Boolean = sharedPreferences.getBoolean(technicalIssueKey,false)



    fun isShowUpdate(): Boolean = sharedPreferences.getBoolean(showUpdateKey,false)

    /**
     * Deletes player rows by team id; the team row itself is removed through deleteTeam.
     */
    fun deleteTeamPlayers(id: Int): Completable {
        return teamsDao.deletePlayersByTeam(id)
    }

    fun deleteTeam(team: TeamEntity): Completable {
        return teamsDao.deleteTeam(team)
    }

    fun setLang(lang: String) {
        editor.putString(langKey, lang)
        editor.apply()
    }

    fun setLastTeamSelected(lastTeamSelected: Int) {
        editor.putInt(lastTeamSelectedKey, lastTeamSelected)
        editor.apply()
    }
}
