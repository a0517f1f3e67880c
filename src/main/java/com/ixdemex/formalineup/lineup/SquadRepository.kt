package com.ixdemex.formalineup.lineup

import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.repository.DataRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.parseErrorBody
import com.ixdemex.formalineup.model.MainResponse
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.social.SocialItem
import com.ixdemex.formalineup.versions.Version
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response

/**
 * [dataManager] is kept here and also passed to [LineupRepository].
 */
class SquadRepository(private val dataManager: DataRepository) : LineupRepository(dataManager) {

    fun isShowUpdate(): Boolean {
        return dataManager.localDataManager.isShowUpdate()
    }

    /**
     *  Removes [team].
     */

    fun deleteTeam(team: TeamEntity, callback: (ApiResult<String>) -> Unit) {
        // The composite is created here and not kept, so this class holds no handle to cancel the
        // request. The callback runs once, on the main thread, when the completable ends.
        CompositeDisposable().add(
            dataManager.localDataManager.deleteTeam(team).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    TeamRemovedCallback(callback),
                    TeamRemovedErrorHandler(callback)
                )
        )
    }

    /**
     * These setters write straight through to localDataManager; this repository keeps no copy of
     * the values.
     */
    fun setCurrentTeamId(teamId: Int) = dataManager.localDataManager.setLastTeamSelected(teamId)

    fun setSavedTeamNumber(teamNumber: Int) = dataManager.localDataManager.setSavedTeamNumber(teamNumber)

    fun setFirstOpen(firstOpen: Boolean) =
        dataManager.localDataManager.setFirstOpen(firstOpen)

    fun setThreeRowsOnly(threeRowsOnly: Boolean) = dataManager.localDataManager.setThreeRowsOnly(threeRowsOnly)

    fun setShowUpdate(showUpdate: Boolean) =
        dataManager.localDataManager.setShowUpdate(showUpdate)

    /**
     * Checks if no team is saved yet (first_open).
     */

    fun isFirstOpen() = dataManager.localDataManager.isFirstOpen()

    /**
     *  Updates player position.
     */

    fun updatePlayerPosition(
        teamId: Int,
        playerId: Int,
        position: String,
        callback: (ApiResult<String>) -> Unit
    ) {
        CompositeDisposable().add(
            dataManager.localDataManager.updatePlayerPosition(playerId, teamId, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PlayerPositionUpdatedCallback(callback),
                    PlayerPositionErrorHandler(callback)
                )
        )
    }

    internal class PlayerPositionUpdatedCallback(private val callback: (ApiResult<String>) -> Unit) :
        Action {
        /**
         * The completable emits no value, so success is reported with a fixed message.
         */
        override fun run() = callback(ApiResult.Success("player updated"))
    }

    internal class PlayerPositionErrorHandler(private val callback: (ApiResult<String>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            // Every throwable takes the else branch and is passed on as Error with its localized
            // message; there is no network or timeout split as in the social links handler.
            when (th) {
                else -> callback(ApiResult.Error(th.localizedMessage))
            }
        }
    }

    /**
     * Updates the custom-formation flag of a team.
     *
     * @param custom Determines if the team's formation is a custom one or not
     * @param teamId The id of which team to update
     * @param callback The callback that will be invoked when the request is done
     */
    fun updateCustomFormation(custom: Boolean, teamId: Int, callback: (ApiResult<String>) -> Unit) {
        CompositeDisposable().add(
            dataManager.localDataManager.updateCustomFormation(custom, teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CustomFormationUpdatedCallback(callback),
                    CustomFormationErrorHandler(callback)
                )
        )
    }

    internal class CustomFormationUpdatedCallback(private val callback: (ApiResult<String>) -> Unit) :
        Action {
        override fun run() = callback(ApiResult.Success("Team Updated"))
    }

    internal class CustomFormationErrorHandler(private val callback: (ApiResult<String>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            when (th) {
                else -> callback(ApiResult.Error(th.localizedMessage))
            }
        }
    }

    /**
     * This function updates a player's information. It takes in two parameters: player and callback.
     * The player is the PlayerEntity that contains all the information about the player to be updated.
     * The callback is a function that will be called when this function has finished executing, and
     * it returns an ApiResult with either Success or Error based on whether or not the request was successful or not.
     *
     * @param player The player to update
     * @param callback The callback that will be invoked when the request is done
     */
    fun updatePlayer(player: PlayerEntity, callback: (ApiResult<String>) -> Unit) {
        CompositeDisposable().add(
            dataManager.localDataManager.updatePlayer(player)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PlayerUpdatedCallback(callback),
                    PlayerUpdateErrorHandler(callback)
                )
        )
    }

    internal class PlayerUpdatedCallback(private val callback: (ApiResult<String>) -> Unit) :
        Action {
        override fun run() = callback(ApiResult.Success("player updated"))
    }

    internal class PlayerUpdateErrorHandler(private val callback: (ApiResult<String>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            when (th) {
                else -> callback(ApiResult.Error(th.localizedMessage))
            }
        }
    }

    /**
     * Load the app's updates.
     */
    fun loadUpdates(callback: (NetworkResult<List<Version>>) -> Unit) {
        // The language is read on the calling thread and passed to the remote source. The
        // result is a raw Response, so UpdatesSuccessHandler decides success from the HTTP
        // status.
        CompositeDisposable().add(
            dataManager.remoteDataManager.getUpdates(dataManager.localDataManager.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(
                    UpdatesSuccessHandler(callback),
                    UpdatesErrorHandler(callback)
                )
        )
    }

    /**
     * Loads all teams.
     */
    fun getTeams(callback: (ApiResult<List<TeamEntity>>) -> Unit) {
        CompositeDisposable().add(
            dataManager.localDataManager.getAllTeams()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    TeamListSuccessHandler(callback),
                    TeamListErrorHandler(callback)
                )
        )
    }

    /**
     * The current team id is read from localDataManager on each call, so it reflects the last
     * setCurrentTeamId.
     */
    fun getCurrentTeamId() = dataManager.localDataManager.getLastTeamSelected()

    fun getPlayer(playerId: Int, callback: (ApiResult<PlayerEntity>) -> Unit) {
        CompositeDisposable().add(
            dataManager.localDataManager.getPlayer(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PlayerSuccessHandler(callback),
                    PlayerErrorHandler(callback)
                )
        )
    }
    /**
     * The team id is a Long here, while every other id in this class is an Int.
     */
    fun getPlayersByTeam(
        teamId: Long,
        callback: (ApiResult<List<PlayerEntity>>) -> Unit
    ) {
        CompositeDisposable().add(
            dataManager.localDataManager.getPlayers(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PlayerListSuccessHandler(callback),
                    PlayerListErrorHandler(callback)
                )
        )
    }
    /**
     * Retrieve all social links.
     */
    fun loadSocialLinks(callback: (NetworkResult<List<SocialItem>>) -> Unit) {
        CompositeDisposable().add(
            dataManager.remoteDataManager.getSocialLinks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SocialLinksSuccessHandler(callback),
                    SocialLinksErrorHandler(callback)
                )
        )
    }

    /** Callbacks. **/

    internal class SocialLinksSuccessHandler(private val callback: (NetworkResult<List<SocialItem>>) -> Unit) :
        Consumer<Response<MainResponse<List<SocialItem>>>> {
        override fun accept(response: Response<MainResponse<List<SocialItem>>>) {
            // A non-2xx response reports the server's error, or the HTTP status without one.
            if (!response.isSuccessful) {
                val errorObject = parseErrorBody(response.errorBody()?.string(), response)
                return callback(NetworkResult.Error(errorObject.message, errorObject.errorCode))
            }
            val list = response.body()!!.data!!
            callback(NetworkResult.Success(list))
        }
    }

    internal class SocialLinksErrorHandler(private val callback: (NetworkResult<List<SocialItem>>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            // UnknownHostException maps to NetworkError and SocketTimeoutException to
            // ConnectionTimeout. Every other throwable becomes Error with code 500, a fixed value
            // rather than a status received from the server.
            when (th) {
                is UnknownHostException -> {
                    callback(NetworkResult.NetworkError(errorMessage = th.localizedMessage))
                }
                is SocketTimeoutException -> {
                    callback(NetworkResult.ConnectionTimeout(errorMessage = th.localizedMessage))
                }
                else -> {
                    callback(
                        NetworkResult.Error(
                            errorMessage = th.localizedMessage,
                            errorCode = 500
                        )
                    )
                }
            }
        }
    }

    internal class UpdatesSuccessHandler(private val callback: (NetworkResult<List<Version>>) -> Unit) :
        Consumer<Response<MainResponse<List<Version>>>> {
        override fun accept(o: Response<MainResponse<List<Version>>>) {
            // Retrofit hands non-2xx responses to this consumer, not to the error handler, so the
            // status has to be checked before the body is read.
            if (o.isSuccessful) {
                // A 2xx response is expected to carry a body; a null body throws
                // NullPointerException inside the subscriber.
                val data = o.body()!!.data!!
                callback(NetworkResult.Success(data))
            } else {
                val error = o.errorBody()?.string()
                // A JSON body matching ErrorBody reports the server's own errorCode; an empty,
                // missing or non-JSON body reports the HTTP status and message.
                val errorObject = parseErrorBody(error, o)
                callback(NetworkResult.Error(errorObject.message, errorObject.errorCode))
            }
        }
    }

    internal class UpdatesErrorHandler(private val callback: (NetworkResult<List<Version>>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            when (th) {
                is UnknownHostException -> {
                    callback(NetworkResult.NetworkError(errorMessage = th.localizedMessage))
                }
                is SocketTimeoutException -> {
                    callback(NetworkResult.ConnectionTimeout(errorMessage = th.localizedMessage))
                }
                else -> {
                    // Same mapping as SocialLinksErrorHandler: DNS failure, timeout, and anything
                    // else with code 500.
                    callback(NetworkResult.Error(errorMessage = th.localizedMessage, 500))
                }
            }
        }
    }

    internal class PlayerSuccessHandler(private val callback: (ApiResult<PlayerEntity>) -> Unit) :
        Consumer<PlayerEntity> {
        override fun accept(player: PlayerEntity) {
            return callback(ApiResult.Success(player))
        }
    }

    internal class PlayerErrorHandler(
        private val callback: (ApiResult<PlayerEntity>) -> Unit
    ) : Consumer<Throwable> {
        /**
         * The throwable is ignored, so every failure, network or otherwise, reaches the caller as
         * the same fixed message.
         */
        override fun accept(error: Throwable?) {
            return callback(ApiResult.Error("something went wrong!"))
        }
    }

    internal class PlayerListSuccessHandler(private val callback: (ApiResult<List<PlayerEntity>>) -> Unit) :
        Consumer<List<PlayerEntity>> {
        override fun accept(players: List<PlayerEntity>) {
            // An empty list is still Success, never Error, so callers must treat emptyList() as no
            // players found. Both branches give the same result kind.
            return if (players.isNotEmpty()) {
                callback(ApiResult.Success(players))
            } else callback(ApiResult.Success(emptyList()))
            //not found
        }
    }

    internal class PlayerListErrorHandler(private val callback: (ApiResult<List<PlayerEntity>>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            return callback(ApiResult.Error("something went wrong!"))
        }
    }

    internal class TeamListSuccessHandler(private val callback: (ApiResult<List<TeamEntity>>) -> Unit) :
        Consumer<List<TeamEntity>> {
        override fun accept(teams: List<TeamEntity>) {
            // As with players, an empty team list is reported as Success with an empty list.
            return if (teams.isNotEmpty()) {
                callback(ApiResult.Success(teams))
            } else callback(ApiResult.Success(emptyList()))
            //not found
        }
    }

    internal class TeamListErrorHandler(private val callback: (ApiResult<List<TeamEntity>>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            return callback(ApiResult.Error("something went wrong!"))
        }
    }

    /**
     * Runs only when the delete completes without error; the error handler gets every failure.
     */
    internal class TeamRemovedCallback(private val callback: (ApiResult<String>) -> Unit) : Action {
        override fun run() = callback(ApiResult.Success("removed"))
    }

    internal class TeamRemovedErrorHandler(private val callback: (ApiResult<String>) -> Unit) :
        Consumer<Throwable> {
        override fun accept(th: Throwable) {
            when (th) {
                else -> callback(ApiResult.Error(th.localizedMessage))
            }
        }
    }
}
