package com.ixdemex.formalineup.lineup

import com.google.gson.Gson
import com.ixdemex.formalineup.repository.DataRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.ErrorBody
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
class LineupRepository(private val dataManager: DataRepository) {
    fun addPlayers(players: List<PlayerEntity>, callback: (ApiResult<String>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(
            dataManager.remoteDataManager.addPlayers(players)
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
            dataManager.remoteDataManager.addTeam(team)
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
     * The result is the banner list from getBanners() on localDataManager, taken from the response
     * data.
     */
    fun loadTeams(callback: (NetworkResult<List<Banner>>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(dataManager.localDataManager.getBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response->
                if (response.isSuccessful) {
                    val banners = response.body()?.data!!.banners
                    callback(NetworkResult.Success(banners))
                } else {
                    // Failed responses carry an ErrorBody as JSON
                    val errorResponse = Gson().fromJson(response.errorBody()?.string(), ErrorBody::class.java)
                    // The error code comes from the parsed ErrorBody, not from the HTTP status of
                    // the response.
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
     * These settings accessors delegate straight to remoteDataManager and keep no state here.
     */
    fun getLanguage() = dataManager.remoteDataManager.getLanguage()

    fun setLanguage(lang: String){
        dataManager.remoteDataManager.setLanguage(lang)
    }

    fun isSyncEnabled(): Boolean {
        return dataManager.remoteDataManager.isSyncEnabled()
    }

    fun getPlayerCount(): Int {
        return dataManager.remoteDataManager.getPlayerCount()
    }

    /**
     * teamId goes to getTeamsData unchanged; on success the whole data list is delivered.
     */
    fun loadLineupPlayers(teamId: String, callback: (NetworkResult<List<TeamsData>>)-> Unit){
        val crompositeDisposable = CompositeDisposable()
        crompositeDisposable.add(dataManager.localDataManager.getTeamsData(teamId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) {
                    val list = it.body()?.data!!
                    callback(NetworkResult.Success(list))
                } else {
                    val errorResponse = Gson().fromJson(it.errorBody()?.string(), ErrorBody::class.java)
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
        return dataManager.remoteDataManager.getTeamCount()
    }

    fun isTutorialShown(): Boolean = dataManager.remoteDataManager.isTutorialShown()

    fun hasAcceptedTerms(): Boolean = dataManager.remoteDataManager.hasAcceptedTerms()

    fun isOnboardingDone(): Boolean = dataManager.remoteDataManager.isOnboardingDone()

    fun isNotificationsEnabled(): Boolean = dataManager.remoteDataManager.isNotificationsEnabled()

    fun setSoundEnabled(enabled: Boolean) { dataManager.remoteDataManager.setSoundEnabled(enabled) }

    fun setSortOrder(order: Int) { dataManager.remoteDataManager.setSortOrder(order) }

    fun setLayoutMode(mode: Int) { dataManager.remoteDataManager.setLayoutMode(mode) }

    fun setAutoSave(enabled: Boolean) { dataManager.remoteDataManager.setAutoSave(enabled) }

    fun setFontSize(size: Int) { dataManager.remoteDataManager.setFontSize(size) }

    fun setRefreshInterval(intervalMs: Int) { dataManager.remoteDataManager.setRefreshInterval(intervalMs) }

    fun setVibrationEnabled(enabled: Boolean) { dataManager.remoteDataManager.setVibrationEnabled(enabled) }
}
