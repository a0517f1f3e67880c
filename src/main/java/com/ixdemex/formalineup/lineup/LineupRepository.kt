/*
 * Gives callers callback-based access to a DataRepository's local and remote data. Local inserts
 * and remote calls run on the io scheduler, and their results are delivered on the Android main
 * thread as ApiResult or NetworkResult values. Remote failures are sorted into four cases: a
 * non-2xx response parsed by parseErrorBody, an unknown host, a socket timeout, and any other
 * throwable, which gets code 500. The settings getters and setters pass straight through to
 * localDataManager.
 */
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
 * dataManager supplies both localDataManager and remoteDataManager, and the class keeps no other
 * state.
 */
open class LineupRepository(private val dataManager: DataRepository) {
    fun addPlayers(players: List<PlayerEntity>, callback: (ApiResult<String>)-> Unit){
        // The CompositeDisposable is local and is not returned, so callers get no handle to cancel
        // the insert.
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            dataManager.localDataManager.insertPlayers(players)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success carries a fixed message string, not any value emitted by
                    // insertPlayers.
                    callback(ApiResult.Success("add players success"))
                }, {
                    // Only the throwable's localized message is passed on, and its type is
                    // dropped.
                    callback(ApiResult.Error(it.localizedMessage))
                })
        )
    }

    fun addTeam(team: TeamEntity, callback: (ApiResult<Long>)-> Unit){
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            dataManager.localDataManager.insertTeam(team)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The Long emitted by insertTeam is handed to the callback unchanged.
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
    fun loadBanners(callback: (NetworkResult<List<Banner>>)-> Unit){
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(dataManager.remoteDataManager.getBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response->
                if (response.isSuccessful) {
                    // A successful response must carry body, data and banners. If any of them is
                    // null, the !! throws a NullPointerException instead of invoking callback.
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
                // This handler sees thrown errors, not HTTP error statuses. For example, an
                // UnknownHostException becomes NetworkError, while an IOException that is not a
                // timeout becomes Error(message, 500).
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

    /**
     * getLanguage reads back whatever value this stores through localDataManager.
     */
    fun setLanguage(lang: String){
        dataManager.localDataManager.setLang(lang)
    }

    fun isRateLater(): Boolean {
        return dataManager.localDataManager.isRateLater()
    }

    fun getRateSession(): Int {
        return dataManager.localDataManager.getRateSession()
    }

    /**
     * teamIds goes to getTeamsById unchanged; on success the whole data list is delivered.
     */
    fun loadTeamsById(teamIds: String, callback: (NetworkResult<List<TeamsData>>)-> Unit){
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(dataManager.remoteDataManager.getTeamsById(teamIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On a Retrofit Response, isSuccessful means the HTTP code is between 200 and 299.
                if (it.isSuccessful) {
                    // The data list is delivered whole, with no filtering by teamIds here. A null
                    // body or null data throws at the !!.
                    val list = it.body()?.data!!
                    callback(NetworkResult.Success(list))
                } else {
                    // The error body is read once here as a string, and parseErrorBody turns it
                    // into a message and an error code.
                    val errorResponse = parseErrorBody(it.errorBody()?.string(), it)
                    callback(NetworkResult.Error(errorResponse.message, errorResponse.errorCode))
                }
            }, {
                // Failures map to the same result types as in loadBanners, with 500 as the fallback
                // code.
                when (it) {
                    is UnknownHostException -> callback(NetworkResult.NetworkError(it.localizedMessage))
                    is SocketTimeoutException -> callback(NetworkResult.ConnectionTimeout(it.localizedMessage))
                    else -> callback(NetworkResult.Error(it.localizedMessage,500))
                }
            }))
    }

    /**
     * Pairs with setRatedVersion, which writes the same stored value.
     */
    fun getRatedVersion(): Int {
        return dataManager.localDataManager.getRatedVersion()
    }

    fun isTimerEnded(): Boolean = dataManager.localDataManager.isTimerEnded()

    fun isSupport(): Boolean = dataManager.localDataManager.isSupport()

    fun isStartTimer(): Boolean = dataManager.localDataManager.isStartTimer()

    fun isTechnicalIssue(): Boolean = dataManager.localDataManager.isTechnicalIssue()

    /**
     * Pairs with isRateLater, which reads the same flag back.
     */
    fun setRateLater(enabled: Boolean) { dataManager.localDataManager.setRateLater(enabled) }

    fun setRateSession(session: Int) { dataManager.localDataManager.setRateSession(session) }

    fun setRatedVersion(version: Int) { dataManager.localDataManager.setRatedVersion(version) }

    fun setStartTimer(enabled: Boolean) { dataManager.localDataManager.setStartTimer(enabled) }

    /**
     * setSupport takes an Int while isSupport returns a Boolean. How one maps to the other is
     * decided inside localDataManager.
     */
    fun setSupport(support: Int) { dataManager.localDataManager.setSupport(support) }

    /**
     * As with setSupport, the Int written here is read back as a Boolean by isTechnicalIssue.
     */
    fun setTechnicalIssue(technicalIssue: Int) { dataManager.localDataManager.setTechnicalIssue(technicalIssue) }

    /**
     * Pairs with isTimerEnded. isStartTimer and setStartTimer form a separate flag.
     */
    fun setTimerEnded(enabled: Boolean) { dataManager.localDataManager.setTimerEnded(enabled) }
}
