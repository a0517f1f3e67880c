package com.ixdemex.formalineup.lineup

import com.ixdemex.formalineup.repository.DataRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.parseErrorBody
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Rx calls here subscribe on the io scheduler and observe on the main thread, so every callback
 * runs on the main thread.
 */
open class LineupRepository(private val dataManager: DataRepository) {
    fun addPlayers(players: List<PlayerEntity>, callback: (ApiResult<String>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(
            dataManager.localDataManager.insertPlayers(players)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The emitted value is ignored; success always reports this fixed message.
                    callback(ApiResult.Success("add players success"))
                }, {
                    // localizedMessage is forwarded as is and may be null.
                    callback(ApiResult.Error(it.localizedMessage))
                })
        )
    }

    fun addTeam(team: TeamEntity, callback: (ApiResult<Long>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(
            dataManager.localDataManager.insertTeam(team)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Passes on the Long emitted by addTeam unchanged.
                    callback(ApiResult.Success(it))
                }, {
                    callback(ApiResult.Error(it.localizedMessage))
                })
        )
    }

    /**
     * The result is the banner list from getBanners() on remoteDataManager, taken from the response
     * data.
     */
    fun loadTeams(callback: (NetworkResult<List<Banner>>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(dataManager.remoteDataManager.getBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response->
                if (response.isSuccessful) {
                    val banners = response.body()?.data!!.banners!!
                    callback(NetworkResult.Success(banners))
                } else {
                    // Failed responses carry an ErrorBody as JSON
                    val errorResponse = parseErrorBody(response.errorBody()?.string(), response)
                    // The error code comes from the parsed ErrorBody, or from the HTTP status of
                    // the response when the body is empty or not JSON.
                    callback(NetworkResult.Error(errorResponse.message,errorResponse.errorCode))
                }
            }, {
                // Only UnknownHostException and SocketTimeoutException get their own result types;
                // every other failure becomes Error with a fixed code of 500.
                when (it) {
                    is UnknownHostException -> callback(NetworkResult.NetworkError(it.localizedMessage))
                    is SocketTimeoutException -> callback(NetworkResult.ConnectionTimeout(it.localizedMessage))
                    else -> callback(NetworkResult.Error(it.localizedMessage,500))
                }
            })
        )
    }

    /**
     * These settings accessors delegate straight to localDataManager and keep no state here.
     */
    fun getLanguage() = dataManager.localDataManager.getLang()

    fun setLanguage(lang: String){
        dataManager.localDataManager.setLang(lang)
    }

    fun isSyncEnabled(): Boolean {
        return dataManager.localDataManager.isRateLater()
    }

    fun getPlayerCount(): Int {
        return dataManager.localDataManager.getRateSession()
    }

    /**
     * teamId goes to getTeamsById unchanged; on success the whole data list is delivered.
     */
    fun loadLineupPlayers(teamId: String, callback: (NetworkResult<List<TeamsData>>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(dataManager.remoteDataManager.getTeamsById(teamId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) {
                    val list = it.body()?.data!!
                    callback(NetworkResult.Success(list))
                } else {
                    val errorResponse = parseErrorBody(it.errorBody()?.string(), it)
                    callback(NetworkResult.Error(errorResponse.message, errorResponse.errorCode))
                }
            }, {
                // Failures map to the same result types as in loadTeams, with 500 as the fallback
                // code.
                when (it) {
                    is UnknownHostException -> callback(NetworkResult.NetworkError(it.localizedMessage))
                    is SocketTimeoutException -> callback(NetworkResult.ConnectionTimeout(it.localizedMessage))
                    else -> callback(NetworkResult.Error(it.localizedMessage,500))
                }
            }))
    }

    fun getTeamCount(): Int {
        return dataManager.localDataManager.getRatedVersion()
    }

    fun isTutorialShown(): Boolean = dataManager.localDataManager.isTimerEnded()

    fun hasAcceptedTerms(): Boolean = dataManager.localDataManager.isSupport()

    fun isOnboardingDone(): Boolean = dataManager.localDataManager.isStartTimer()

    fun isNotificationsEnabled(): Boolean = dataManager.localDataManager.isTechnicalIssue()

    fun setSoundEnabled(enabled: Boolean) { dataManager.localDataManager.setRateLater(enabled) }

    fun setSortOrder(order: Int) { dataManager.localDataManager.setRateSession(order) }

    fun setLayoutMode(mode: Int) { dataManager.localDataManager.setRatedVersion(mode) }

    fun setAutoSave(enabled: Boolean) { dataManager.localDataManager.setStartTimer(enabled) }

    fun setFontSize(size: Int) { dataManager.localDataManager.setSupport(size) }

    fun setRefreshInterval(intervalMs: Int) { dataManager.localDataManager.setTechnicalIssue(intervalMs) }

    fun setVibrationEnabled(enabled: Boolean) { dataManager.localDataManager.setTimerEnded(enabled) }
}
