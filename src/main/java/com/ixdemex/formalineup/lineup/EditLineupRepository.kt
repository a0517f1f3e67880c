/*
 * Wraps the remote and local data sources held by dataManager in callback-based methods for
 * editing lineups. Each method builds one RxJava chain that does its work on the io scheduler and
 * delivers the result on the Android main thread, so callbacks run on the UI thread. Remote loads
 * map a 2xx response to NetworkResult.Success and a non-2xx response to NetworkResult.Error built
 * by parseErrorBody. Thrown errors become NetworkError, ConnectionTimeout or a generic Error with
 * code 500. Local-storage calls report through ApiResult instead, and a few stored values are
 * exposed as properties that read and write local storage on every access.
 */
package com.ixdemex.formalineup.lineup

import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.data.models.editLineup.Country
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.repository.DataRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.parseErrorBody
import com.ixdemex.formalineup.model.NetworkResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Takes the same DataRepository it hands to LineupRepository, so this class and its parent reach
 * the same remote and local managers. Nothing is cached here; each method starts a fresh call.
 */
class EditLineupRepository(
    private val dataManager: DataRepository
) : LineupRepository(
    dataManager
) {

    /**
     * Deletes every stored player of the given team from local storage. The callback gets a fixed
     * success text, not a count of removed rows, or the throwable's localized message on failure.
     */
    fun removeTeamPlayers(teamId: Int, callback: (result: ApiResult<String>) -> Unit) {
        // The chain is started by subscribe here, so the method returns at once and the result
        // arrives later on the main thread through the callback.
        CompositeDisposable().add(
                dataManager.localDataManager.deleteTeamPlayers(teamId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { callback(ApiResult.Success("player removed")) },
                                { callback(ApiResult.Error((it.localizedMessage))) }
                        )
        )
    }

    /**
     * Fetches the players of a team from the server in the current language and hands back the
     * unpaged list from the response data.
     */
    fun loadTeamPlayers(
            teamId: Int,
            callback: (result: NetworkResult<List<TeamsData>>) -> Unit
    ) {
        // getLang() is evaluated on the calling thread while the request arguments are built,
        // before subscribeOn moves the subscription to the io scheduler.
        CompositeDisposable().add(
                dataManager.remoteDataManager.getTeamPlayers(teamId, dataManager.localDataManager.getLang())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) {
                                // A successful response must carry a body whose data is non-null;
                                // the two !! operators assert both and throw if either is missing.
                                val myList = response.body()!!.data!!
                                callback(NetworkResult.Success(myList))
                            } else {
                                // A non-2xx response has its error body read once as a string,
                                // parsed by Gson into ErrorBody, and its message and errorCode
                                // forwarded unchanged; an empty or non-JSON body gives the HTTP
                                // status and message.
                                val errorJsonString = response.errorBody()?.string()
                                val myError = parseErrorBody(errorJsonString, response)
                                // Message and code go to the callback as separate values, so the
                                // caller can branch on the code without parsing text.
                                callback(NetworkResult.Error(myError.message, myError.errorCode))
                            }
                        }, { throwable ->
                            when (throwable) {
                                is UnknownHostException -> {
                                    // An UnknownHostException, raised when the host name cannot be
                                    // resolved, becomes NetworkError carrying only the message.
                                    callback(NetworkResult.NetworkError(throwable.localizedMessage))
                                }
                                is SocketTimeoutException -> {
                                    // A SocketTimeoutException becomes ConnectionTimeout; the two
                                    // checks match unrelated exception types, so their order does
                                    // not change the outcome.
                                    callback(NetworkResult.ConnectionTimeout(throwable.localizedMessage))
                                }
                                else -> {
                                    // Any other failure, for example a refused connection, is
                                    // reported as Error with the fixed code 500 whatever its real
                                    // cause.
                                    callback(NetworkResult.Error(throwable.localizedMessage, 500))
                                }
                            }
                        })
        )
    }

    /**
     * Loads the popular teams without paging parameters. The result pairs the list with the
     * server's total page count.
     */
    fun loadPopularTeams(
            callback: (NetworkResult<Pair<List<TeamsData>, Int>>) -> Unit
    ) {
        // No page argument is sent, unlike loadPopularLeagues, so callers cannot ask for later
        // pages through this method.
        CompositeDisposable().add(
                dataManager.remoteDataManager.getPopularTeams(dataManager.localDataManager.getLang())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) {
                                // The safe call only moves the failure point: a null body makes
                                // the whole expression null, and the !! then throws just as it
                                // does for null data.
                                val myList = response.body()?.data!!
                                // falls back to a single page when no pagination info is returned
                                val pageNumber = response.body()?.meta?.pagination?.pageCount ?: 1
                                // For example, ten teams with pageCount 3 give Pair(list of ten,
                                // 3); a response without a pagination block gives Pair(list, 1).
                                callback(NetworkResult.Success(Pair(myList, pageNumber)))
                            } else {
                                val errorJsonString = response.errorBody()?.string()
                                val myError = parseErrorBody(errorJsonString, response)
                                callback(NetworkResult.Error(myError.message, myError.errorCode))
                            }
                        }, { throwable ->
                            when (throwable) {
                                is UnknownHostException -> {
                                    callback(NetworkResult.NetworkError(throwable.localizedMessage))
                                }
                                is SocketTimeoutException -> {
                                    callback(NetworkResult.ConnectionTimeout(throwable.localizedMessage))
                                }
                                else -> {
                                    callback(NetworkResult.Error(throwable.localizedMessage, 500))
                                }
                            }
                        })
        )
    }

    /**
     * leagueId and countryId are passed to the remote call unchanged. The second element of the
     * pair is the page count from meta, or 1 when meta or pagination is absent.
     */
    fun loadTeams(
            leagueId: Int,
            countryId: Int,
            callback: (NetworkResult<Pair<List<TeamsData>, Int>>) -> Unit
    ) {
        // Both ids go into one remote request along with the current language, and the result has
        // the same list-plus-page-count shape as loadPopularTeams.
        CompositeDisposable().add(
                dataManager.remoteDataManager.getTeams(leagueId, countryId, dataManager.localDataManager.getLang())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) {
                                val myList = response.body()?.data!!
                                val pageNumber = response.body()?.meta?.pagination?.pageCount ?: 1

                                callback(NetworkResult.Success(Pair(myList, pageNumber)))
                            } else {
                                val errorJsonString = response.errorBody()?.string()
                                val myError = parseErrorBody(errorJsonString, response)
                                callback(NetworkResult.Error(myError.message, myError.errorCode))
                            }
                        }, { throwable ->
                            when (throwable) {
                                is UnknownHostException -> {
                                    callback(NetworkResult.NetworkError(throwable.localizedMessage))
                                }
                                is SocketTimeoutException -> {
                                    callback(NetworkResult.ConnectionTimeout(throwable.localizedMessage))
                                }
                                else -> {
                                    callback(NetworkResult.Error(throwable.localizedMessage, 500))
                                }
                            }
                        })
        )
    }

    /**
     * Loads one page of the popular leagues; the page count comes with the list.
     */
    fun loadPopularLeagues(
            page: Int,
            callback: (NetworkResult<Pair<List<TeamsData>, Int>>) -> Unit
    ) {
        // The page value is forwarded as is, with no range check here, so page 0 or a page past
        // the count is left to the server.
        CompositeDisposable().add(
                dataManager.remoteDataManager.getPopularLeagues(page, dataManager.localDataManager.getLang())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) {
                                val myList = response.body()?.data!!
                                // This is the total number of pages, not the page just loaded:
                                // requesting page 2 of 5 yields Pair(list, 5), so callers must
                                // track the current page themselves.
                                val pageNumber = response.body()?.meta?.pagination?.pageCount ?: 1
                                callback(NetworkResult.Success(Pair(myList, pageNumber)))
                            } else {
                                val errorJsonString = response.errorBody()?.string()
                                val myError = parseErrorBody(errorJsonString, response)
                                callback(NetworkResult.Error(myError.message, myError.errorCode))
                            }
                        }, { throwable ->
                            when (throwable) {
                                is UnknownHostException -> {
                                    callback(NetworkResult.NetworkError(throwable.localizedMessage))
                                }
                                is SocketTimeoutException -> {
                                    callback(NetworkResult.ConnectionTimeout(throwable.localizedMessage))
                                }
                                else -> {
                                    callback(NetworkResult.Error(throwable.localizedMessage, 500))
                                }
                            }
                        })
        )
    }

    /**
     * The language goes first and the letter second here, the reverse of the other remote calls
     * where the language comes last.
     */
    fun searchTeams(
        letter: String,
        callback: (result: NetworkResult<List<TeamsData>>) -> Unit
    ) {
        // Each call sends its own request for the given text; nothing here debounces or cancels an
        // earlier search, so results of overlapping searches can arrive in any order.
        CompositeDisposable().add(
            dataManager.remoteDataManager.searchTeams(dataManager.localDataManager.getLang(), letter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // As in loadTeamPlayers, both the body and its data must be present on a
                        // successful response.
                        val myList = response.body()!!.data!!
                        callback(NetworkResult.Success(myList))
                    } else {
                        val errorJsonString = response.errorBody()?.string()
                        val myError = parseErrorBody(errorJsonString, response)
                        callback(NetworkResult.Error(myError.message, myError.errorCode))
                    }
                }, { throwable ->
                    when (throwable) {
                        is UnknownHostException -> {
                            callback(NetworkResult.NetworkError(throwable.localizedMessage))
                        }
                        is SocketTimeoutException -> {
                            callback(NetworkResult.ConnectionTimeout(throwable.localizedMessage))
                        }
                        else -> {
                            callback(NetworkResult.Error(throwable.localizedMessage, 500))
                        }
                    }
                })
        )
    }

    /**
     * Writes the given player entity back through the local data manager and reports a fixed
     * success text or the failure message.
     */
    fun updatePlayer(
        player: PlayerEntity,
        callback: (result: ApiResult<String>) -> Unit
    ) {
        CompositeDisposable().add(
            dataManager.localDataManager.updatePlayer(player)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The success text is constant; the callback gets no copy of the saved player.
                    callback(ApiResult.Success("player updated"))
                }, { throwable ->
                    callback(ApiResult.Error(throwable.localizedMessage))
                })
        )
    }

    /**
     * Fetches the country list in the current language; unlike the team loads there is no page
     * count, only the list.
     */
    fun loadCountries(
            callback: (result: NetworkResult<List<Country>>) -> Unit
    ) {
        CompositeDisposable().add(
                dataManager.remoteDataManager.getCountries(dataManager.localDataManager.getLang())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) {
                                val myList = response.body()?.data!!
                                callback(NetworkResult.Success(myList))
                            } else {
                                val errorJsonString = response.errorBody()?.string()
                                val myError = parseErrorBody(errorJsonString, response)
                                callback(NetworkResult.Error(myError.message, myError.errorCode))
                            }

                        }, { throwable ->
                            when (throwable) {
                                is UnknownHostException -> {
                                    callback(NetworkResult.NetworkError(throwable.localizedMessage))
                                }
                                is SocketTimeoutException -> {
                                    callback(NetworkResult.ConnectionTimeout(throwable.localizedMessage))
                                }
                                else -> {
                                    callback(NetworkResult.Error(throwable.localizedMessage, 500))
                                }
                            }
                        })
        )
    }

    /**
     * Reads every stored team from local storage. An empty result and a failure stay distinct:
     * empty gives Success with an empty list, failure gives Error.
     */
    fun loadSavedTeams(
            callback: (result: ApiResult<List<TeamEntity>>) -> Unit
    ) {
            CompositeDisposable().add(dataManager.localDataManager.getAllTeams()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        // Both branches report Success; the empty case passes a new empty list, so
                        // callers have to check the list size rather than the result type.
                        if (!it.isEmpty()) {
                            callback(ApiResult.Success(it))
                        } else {
                            callback(ApiResult.Success(listOf()))
                        }
                    }, {
                        // The cause is dropped and a fixed message is sent, so the callback cannot
                        // tell a database error from any other failure.
                        callback(ApiResult.Error("something went wrong!"))
                    })
            )
    }


    /**
     * Loads the stored players of one team. The id is a Long here, while removeTeamPlayers and
     * updateTeam take an Int, so callers may need to convert.
     */
    fun loadPlayersForTeam(
        teamId: Long,
        callback: (result: ApiResult<List<PlayerEntity>>) -> Unit
    ) {
            CompositeDisposable().add(dataManager.localDataManager.getPlayers(teamId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        //list<PlayerEntity>
                        if (!it.isEmpty()) {
                            callback(ApiResult.Success(it))
                        } else {
                            callback(ApiResult.Success(listOf()))
                        }
                    }, {
                        // The error detail is discarded just as in loadSavedTeams.
                        callback(ApiResult.Error("something went wrong!"))
                    })

            )
    }

    /**
     * All fields, including the custom flag, are passed to the local update as given. The
     * callback only reports success or the error message.
     */
    fun updateTeam(name: String,
                   formation: String,
                   playground: String,
                   teamId: Int,
                   custom: Boolean,

                   callback: (result: ApiResult<String>) -> Unit
    ) {
        // The success lambda ignores whatever the update emits, so the success text carries
        // nothing from the update's result.
        CompositeDisposable().add(
                dataManager.localDataManager.updateTeam(name, formation, playground, teamId, custom)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            callback(ApiResult.Success("Team Updated"))
                        }, {
                            // On failure the throwable's localized message is passed on, unlike
                            // loadSavedTeams, which hides the cause behind a fixed text.
                            callback(ApiResult.Error(it.localizedMessage))
                        })


        )
    }

    /**
     * No value is held in this class: each get and set is forwarded to the local data manager.
     */
    var savedTeamNumber: Int
        set(id) = dataManager.localDataManager.setSavedTeamNumber(id)
        get() = dataManager.localDataManager.getSavedTeamNumber()

    /**
     * Read-only view, changed only through setFirstOpen.
     */
    val isFirstOpen: Boolean
        get() = dataManager.localDataManager.isFirstOpen()

    /**
     * Kept as a function because isFirstOpen is exposed as a val. It writes straight to local
     * storage.
     */
    fun setFirstOpen(firstOpen: Boolean) {
        dataManager.localDataManager.setFirstOpen(firstOpen)
    }


}
