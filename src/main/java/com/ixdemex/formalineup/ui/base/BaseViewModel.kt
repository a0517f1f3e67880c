/*
 * Shared view model behind the base screens: each method calls LineupRepository with a callback
 * and turns the result into values on LiveData fields that screens observe. Ad loading fills the
 * banner fields and the App-wide banner slots. Team loading either lists teams or, in the home
 * flow, chains into createTeam so that createdTeam emits the new id. Failures go to dialogMessage
 * as a pair of string resources, or to viewCallback, which setCallback must fill before an
 * addPlayers or createTeam error arrives because reading the unset lateinit field throws. The
 * remaining methods pass settings to and from the repository.
 */
package com.ixdemex.formalineup.ui.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.lineup.LineupRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.utils.ValueHolder
import com.ixdemex.formalineup.utils.getResourceUri
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Passes App.instance as the Application, so App.instance must be set before the first instance is
 * built or the non-null assertion throws; KoinComponent lets the repository be injected here.
 */
open class BaseViewModel : AndroidViewModel(App.instance!!), KoinComponent {

    val errorMessage = MutableLiveData<String>()
    lateinit var viewCallback: ViewCallback
    val repository: LineupRepository by inject()
    /**
     * The first value is the message string resource; the second is the action label resource, or
     * 0 when no action is offered.
     */
    val dialogMessage = MutableLiveData<Pair<Int, Int>>()
    val emptyState = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Holds the id returned by addTeam together with the team, whose tid has already been set to
     * that id.
     */
    val createdTeam = MutableLiveData<Pair<Int, TeamEntity>>()
    val lineupPlayers = MutableLiveData<List<TeamsData>>()
    val homeBottomAd = MutableLiveData<Banner>()
    val editPlayerBottomAd = MutableLiveData<Banner>()
    val interstitialAd = MutableLiveData<ValueHolder<Banner?>>()


    /**
     * Banners are routed by key: home_bottom and edit_player_bottom go to their LiveData, fallback
     * becomes App.currentBanner, and interstitial is both posted and stored as App.nextBanner.
     * Other keys and non-success results are ignored, and postValue lets the callback run on any
     * thread.
     */
    fun getAds() {
        repository.loadBanners {
            if (it is NetworkResult.Success) {
                it.body.forEach { banner ->
                    when(banner.key){
                        "home_bottom"->homeBottomAd.postValue(banner)
                        "edit_player_bottom"->editPlayerBottomAd.postValue(banner)
                        "fallback"->App.currentBanner = banner
                        "interstitial"->{
                            interstitialAd.postValue(ValueHolder(banner))
                            App.nextBanner = banner
                        }
                    }
                }
            }
        }
    }

    /**
     * loading stays true until the repository answers; a success body is pushed to errorMessage,
     * and an error shows the generic message through viewCallback.
     */
    fun addPlayers(players: List<PlayerEntity>) {
        loading.value = true
        repository.addPlayers(players) {
            loading.value = false
            when (it) {
                is ApiResult.Success -> errorMessage.value = it.body
                is ApiResult.Error -> viewCallback.showMessage(R.string.something_went_wrong)
            }
        }

    }


    fun getTeamWithId(teamIds: List<Int>, formation: String?, fromHome: Boolean) {

        // When the repository reports a technical issue, no request is made and only emptyState is
        // set.
        if (!repository.isTechnicalIssue()) {

            loading.value = true
            // Comma-separated ids, each new id is put in front
            var idsString: String = ""
            // Each id is placed in front with a trailing comma, so [1, 2, 3] becomes "3,2,1,".
            teamIds.forEach {
                idsString = "$it,$idsString"
            }
            repository.loadTeamsById(idsString) {
                loading.value = false
                when (it) {
                    is NetworkResult.Success -> {
                        // The home flow uses only the first returned team: it becomes a new
                        // TeamEntity with the given formation and the garden_1 drawable as its
                        // playground, and createTeam stores it.
                        if (fromHome) {
                            val firstTeam = it.body[0]
                            val team = TeamEntity(
                                teamName = firstTeam.name,
                                logo = firstTeam.logo,
                                formation = formation,
                                playground = getResourceUri(R.drawable.garden_1)
                            )
                            createTeam(team)
                        } else lineupPlayers.postValue(it.body)
                    }

                    is NetworkResult.NetworkError -> {
                        dialogMessage.postValue(Pair(R.string.check_internet_connection, R.string.retry))

                    }
                    is NetworkResult.ConnectionTimeout -> {
                        dialogMessage.postValue(Pair(R.string.connection_time_out, R.string.retry))

                    }
                    is NetworkResult.Error -> {
                        // A 500 response offers swipe to refresh as the action; any other error
                        // code gives the message with 0 as its second value.
                        if (it.errorCode == 500)
                            dialogMessage.value = Pair(R.string.something_went_wrong, R.string.swipe_to_refresh)
                        else
                            dialogMessage.value = Pair(R.string.something_went_wrong, 0)
                    }

                }

            }

        } else emptyState.postValue(true)

    }



    /**
     * Shows loading while the repository adds the team; on success the body is read as the new id,
     * written into team.tid and emitted together with the team.
     */
    fun createTeam(team: TeamEntity) {

        loading.value = true
        repository.addTeam(team) {
            loading.value = false
            when (it) {
                is ApiResult.Success -> {
                    team.tid = it.body.toInt()
                    createdTeam.postValue(Pair(it.body.toInt(), team))

                }
                is ApiResult.Error -> viewCallback.showMessage(R.string.something_went_wrong)

            }
        }
    }

    fun setCallback(callback: ViewCallback) {
        viewCallback = callback
    }

    fun setLanguage(lang: String) {
        repository.setLanguage(lang)
    }

    /**
     * Called by BaseActivity's timer receiver when TimerService signals the end.
     */
    fun setTimerEnded(timerEnded: Boolean) {
        repository.setTimerEnded(timerEnded)

    }

    fun setRateLater(rateLater: Boolean) {
        repository.setRateLater(rateLater)
    }

    fun setRateSession(session: Int) {
        repository.setRateSession(session)
    }

    fun setRatedVersion(version: Int) {
        repository.setRatedVersion(version)
    }

    fun isSupport(): Boolean {
        return repository.isSupport()
    }

    fun isStartTimer(): Boolean {
        return repository.isStartTimer()
    }

    fun isTimerEnded(): Boolean {
        return repository.isTimerEnded()
    }

    fun getRatedVersion(): Int {
        return repository.getRatedVersion()
    }

    /**
     * Drives BaseActivity's choice of layout direction.
     */
    fun getLanguage(): String {
        return repository.getLanguage()
    }
}
