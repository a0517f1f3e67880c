/*
 * Holds the home screen's state as LiveData and turns SquadRepository callbacks into values that
 * observers read. Most methods make one repository call and send the ApiResult or NetworkResult
 * either to a success field or to message, errorRetry or dialogMessage. Simple getters and setters
 * pass settings straight through to the repository. loadPlayersForTeam is the core path: it copies
 * the team's players, picks a goalkeeper, splits the rest into up to four rows by the parsed
 * formation, and posts keeper, rows and substitutes together in formationData. Social links and
 * update checks are requested only when the repository reports no technical issue; otherwise
 * emptyState is posted.
 */
package com.ixdemex.formalineup.ui.home

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.lineup.SquadRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.ui.base.BaseViewModel
import com.ixdemex.formalineup.utils.parseFormation
import com.ixdemex.formalineup.versions.Version

class HomeViewModel(private val homeRepository: SquadRepository) : BaseViewModel() {
    //checkForUpdates
    val versionUpdate = MutableLiveData<Version>()

    val teams = MutableLiveData<List<TeamEntity>>()
    val errorRetry = MutableLiveData<Pair<String, String>>()
    val message = MutableLiveData<String>()

    /**
     * Posted by loadPlayersForTeam as the goalkeeper, a map from row index 0 to 3 to that row's
     * players, and the substitutes. The map always holds all four keys, even when a row is empty.
     */
    val formationData =
        MutableLiveData<Triple<PlayerEntity, MutableMap<Int, MutableList<PlayerEntity>>, List<PlayerEntity>>>()

    val lineupData =
        MutableLiveData<Triple<PlayerEntity, MutableMap<Int, MutableList<PlayerEntity>>, List<PlayerEntity>>>()

    val updateResult = MutableLiveData<String>()
    val teamUpdateResult = MutableLiveData<String>()
    val teamSecondUpdateResult = MutableLiveData<String>()
    /**
     * Carries the fetched player together with the target position and view that were passed to
     * loadPlayerForPosition, unchanged.
     */
    val playerPosition = MutableLiveData<Triple<PlayerEntity, String, View>>()

    /**
     * A getter, so each read asks the repository again rather than caching the id.
     */
    val currentTeamId
        get() = homeRepository.getCurrentTeamId()

    //social links
    val facebookLink = MutableLiveData<String>()
    val twitterLink = MutableLiveData<String>()
    val instagramLink = MutableLiveData<String>()
    val termsLink = MutableLiveData<Pair<String, String>>()
    val privacyLink = MutableLiveData<String>()
    val contactUsLink = MutableLiveData<String>()

    fun isFirstOpen(): Boolean {
        return homeRepository.isFirstOpen()
    }

    fun deleteTeam(team: TeamEntity) {
        // Both outcomes go to the same message field, so an observer cannot tell success from
        // failure by the field alone.
        homeRepository.deleteTeam(team) {
            when (it) {
                is ApiResult.Success -> {
                    message.value = it.body
                }
                is ApiResult.Error -> {
                    message.value = it.errorMessage
                }
            }
        }
    }

    fun saveTeamId(teamId: Int) {
        homeRepository.setCurrentTeamId(teamId)
    }

    fun saveTeamNumber(teamNumber: Int) {
        homeRepository.setSavedTeamNumber(teamNumber)
    }

    private val teamsLoading = MutableLiveData<Boolean>()

    fun loadAllTeams() {
        homeRepository.getTeams {
            when (it) {
                is ApiResult.Success -> {
                    // An empty list posts nothing, so observers keep whatever teams they last
                    // received.
                    if (it.body.isNotEmpty()) {
                        teams.value = it.body
                    }
                }

                is ApiResult.Error -> {
                    // A fixed message and button-label pair; the error detail from the repository
                    // is not passed on.
                    errorRetry.value = Pair("something went wrong!", "retry")
                }
            }
        }
    }

    /**
     * Set only by loadPlayersForTeam when the team has players. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goalKeeperData: PlayerEntity

    fun loadPlayersForTeam(teamId: Long, formation: String, isLineup: Boolean) {
        val result: MutableMap<Int, MutableList<PlayerEntity>> = mutableMapOf()
        val players = mutableListOf<PlayerEntity>()
        val substitutes = mutableListOf<PlayerEntity>()

        // postValue is used here and in the callback because it may be called from any thread.
        // loading is cleared as soon as the callback runs, on success and failure alike.
        loading.postValue(true)

        homeRepository.getPlayersByTeam(teamId) {
            loading.postValue(false)

            when (it) {
                is ApiResult.Success -> {
                    if (it.body.isNotEmpty()) {
                        for (player in it.body) {
                            // Each player is copied into a new PlayerEntity, so setting forward on
                            // the keeper below changes these copies, not the objects in it.body.
                            players.add(
                                PlayerEntity(
                                    player.id, player.playerId, player.playerName, player.forward, player.shirtNum,
                                    player.imagePath, player.pgPosition, player.teamId
                                )
                            )
                        }

                        // Outside lineup mode, players end up ordered by forward ascending:
                        // sortByDescending, then reverse. For example, forward values 3,1,2 become
                        // 3,2,1 and then 1,2,3. Lineup mode keeps the repository's order.
                        if (!isLineup) {
                            if (players.size > 1) {
                                players.sortByDescending { it.forward }
                            }
                            players.reverse()
                        }

                        // The flag on HomeActivity holds only in this process; otherwise the
                        // keeper is the player at "0-0", where the editor saves him, and a team
                        // saved without one takes the same rule as in the process that saved it.
                        if (HomeActivity.isMatchSettingEnabled || players.asSequence()
                                .filter { it.pgPosition == "0-0" }.toList().isEmpty()) {
                            // Prefers the first player whose forward already equals App.goalkeeper
                            // and falls back to the first with playerId -1. One of them must
                            // exist, because indexing an empty list with [0] throws.
                            if (players.asSequence().filter { it.forward == App.goalkeeper }.toList()
                                    .isNotEmpty()) {
                                goalKeeperData =
                                    players.asSequence().filter { it.forward == App.goalkeeper }.toList()[0]
                                goalKeeperData.forward = App.goalkeeper
                            } else {
                                goalKeeperData =
                                    players.asSequence().filter { it.playerId == -1 }.toList()[0]
                                goalKeeperData.forward = App.goalkeeper
                            }

                            // The keeper is taken out before the split, so he is never placed in a
                            // row or kept as a substitute.
                            players.remove(goalKeeperData)

                            // substitutes is filled before the row split below, which then keeps in
                            // it only the players left over.
                            substitutes.addAll(players) //remove goalkeeper and get all subs
                        } else {
                            // The player whose pgPosition is "0-0" (the branch above takes teams
                            // with none).
                            goalKeeperData =
                                players.asSequence().filter { it.pgPosition == "0-0" }.toList()[0]
                            players.remove(goalKeeperData)

                            goalKeeperData.forward = App.goalkeeper

                            substitutes.addAll(players) //remove goalkeeper and get all subs
                        }

                        // Rows are filled from the front of players. For counts 4,4,2 and twelve
                        // outfield players, row 0 gets the first four, row 1 the next four, row 2
                        // the next two, and row 3 stays empty, leaving two players as substitutes.
                        val formations = parseFormation(formation)
                        result.put(0, mutableListOf())
                        result.put(1, mutableListOf())
                        result.put(2, mutableListOf())
                        result.put(3, mutableListOf())

                        // The counts must not add up to more than the players left, or removeAt(0)
                        // throws. A fifth or later count finds no map key, so its players are
                        // removed but placed in no row.
                        formations.forEachIndexed { index, element ->
                            val group = result[index]
                            group?.addAll(players.take(element))
                            repeat(element) {
                                players.removeAt(0)
                            }
                        }
                        // The players placed in rows are no substitutes.
                        substitutes.retainAll(players)

                        formationData.postValue(Triple(goalKeeperData, result, substitutes))

                    } else {
                        // With no saved players, the team is padded to ten blank entries with
                        // forward -1, which is enough for outfield counts summing to ten; the
                        // substitutes list stays empty.
                        while (players.size < 10) {
                            players.add(
                                PlayerEntity(
                                    playerId = 0, playerName = "", forward = -1, shirtNum = "",
                                    imagePath = "", pgPosition = "", teamId = teamId.toInt()
                                )
                            )
                        }

                        val formations = parseFormation(formation)
                        result.put(0, mutableListOf())
                        result.put(1, mutableListOf())
                        result.put(2, mutableListOf())
                        result.put(3, mutableListOf())

                        formations.forEachIndexed { index, element ->
                            val group = result[index]
                            group?.addAll(players.take(element))
                            repeat(element) {
                                players.removeAt(0)
                            }
                        }


                        // The keeper slot gets its own blank PlayerEntity, and goalKeeperData is
                        // not assigned on this path.
                        formationData.postValue(Triple(PlayerEntity(
                            playerId = 0, playerName = "", forward = -1, shirtNum = "",
                            imagePath = "", pgPosition = "", teamId = teamId.toInt()), result, substitutes
                        ))
                    }
                }
                is ApiResult.Error -> {
                    // Handle error
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }

    /**
     * Success text goes to updateResult, which updatePlayerPlayGroundPosition also uses, so one
     * observer sees the replies of both.
     */
    fun updatePlayer(player: PlayerEntity) {
        homeRepository.updatePlayer(player) {
            when (it) {
                is ApiResult.Success -> {
                    updateResult.value = it.body
                }
                is ApiResult.Error -> {
                    // Handle error
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }

    fun updatePlayerPlayGroundPosition(teamId: Int, playerId: Int, position: String) {
        homeRepository.updatePlayerPosition(teamId, playerId, position) {
            when (it) {
                is ApiResult.Success -> {
                    updateResult.value = it.body
                }
                is ApiResult.Error -> {
                    // Handle error
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }

    /**
     * updateTeam and updateTeamSecond make the same repository call and differ only in which
     * LiveData gets the result, which lets two callers tell their replies apart.
     */
    fun updateTeam(custom: Boolean, teamId: Int) {
        homeRepository.updateCustomFormation(custom, teamId) {
            when (it) {
                is ApiResult.Success -> {
                    teamUpdateResult.value = it.body
                }
                is ApiResult.Error -> {
                    // Handle error
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }

    fun updateTeamSecond(custom: Boolean, teamId: Int) {
        homeRepository.updateCustomFormation(custom, teamId) {
            when (it) {
                is ApiResult.Success -> {
                    teamSecondUpdateResult.value = it.body
                }
                is ApiResult.Error -> {
                    // Handle error
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }

    /**
     * newPosition and view are not sent to the repository; they are carried through so the
     * observer can apply the fetched player to that view.
     */
    fun loadPlayerForPosition(playerId: Int, newPosition: String, view: View) {
        homeRepository.getPlayer(playerId) {
            when (it) {
                is ApiResult.Success -> {
                    playerPosition.value = Triple(it.body, newPosition, view)
                }
                is ApiResult.Error -> {
                    // Handle error
                    dialogMessage.value = R.string.something_went_wrong to 0
                }
            }
        }
    }

    /**
     * This and the setters below forward to the repository's stored settings with no checks of
     * their own.
     */
    fun isShowUpdate(): Boolean {
        return homeRepository.isShowUpdate()
    }

    fun setFirstOpen(firstOpen: Boolean) {
        homeRepository.setFirstOpen(firstOpen)
    }

    fun setThreeRowsOnly(threeRowsOnly: Boolean) {
        homeRepository.setThreeRowsOnly(threeRowsOnly)
    }

    fun setShowUpdate(showUpdate: Boolean) {
        homeRepository.setShowUpdate(showUpdate)
    }

    /*
    * SOCIAL LINKS
    * 1: Social Media Links
    * (
    *   Facebook
    *   Twitter
    *   Instagram
    *   Contact Us
    * )
    * 2: Legal Links
    * (
    *   Privacy Policy
    *   Terms & Conditions
    * )
   */

    fun loadSocialLinks() {
        // When isTechnicalIssue is set, no request is made and only emptyState is posted.
        if (!homeRepository.isTechnicalIssue()) {
            // Captured by the callback and filled when the Privacy Policy entry is read. The terms
            // pair carries the privacy URL only if that entry comes earlier in the list; otherwise
            // its second part is empty.
            var privacy = ""

            homeRepository.loadSocialLinks {
                when (it) {
                    is NetworkResult.Success -> {
                        if (it.body.isNotEmpty()) {
                            for (data in it.body) {
                                // Names are matched exactly and case-sensitively. Other names are
                                // ignored, and a repeated name overwrites the earlier URL.
                                when (data.nameEn) {
                                    "FaceBook" -> {
                                        facebookLink.value = data.url
                                    }
                                    "Instagram" -> {
                                        instagramLink.value = data.url
                                    }
                                    "Twitter" -> {
                                        twitterLink.value = data.url
                                    }
                                    "Contact Us" -> {
                                        contactUsLink.value = data.url
                                    }
                                    "Terms & Conditions" -> {
                                        // A null URL becomes an empty string here, while the other
                                        // links post the value as received.
                                        termsLink.value = data.url.orEmpty() to privacy
                                    }
                                    "Privacy Policy" -> {
                                        privacyLink.value = data.url
                                        privacy = data.url.orEmpty()
                                    }
                                }
                            }
                        }
                    }
                    is NetworkResult.NetworkError -> {
                        // Handle network error
                        Log.d("", "")
                    }
                    is NetworkResult.ConnectionTimeout -> {
                        // Handle timeout
                        Log.d("", "")
                    }
                    is NetworkResult.Error -> {
                        Log.d("", "")
                    }
                }
            }
        } else {
            // No request is made on this path, so the link fields keep their earlier values.
            emptyState.postValue(true)
        }
    }

    fun checkForUpdates(versionCode: Int) {
        if (!homeRepository.isTechnicalIssue()) {
            homeRepository.loadUpdates {
                when (it) {
                    is NetworkResult.Success -> {
                        // Only the first entry is compared. With versionCode 12, a first entry
                        // numbered 13 is posted, and one numbered 12 or below posts nothing.
                        // Failed results are ignored.
                        if (it.body.isNotEmpty() && it.body[0].number.toInt() > versionCode) {
                            versionUpdate.postValue(it.body[0])
                        }
                    }
                    else -> {
                    }
                }
            }
        } else {
            emptyState.postValue(true)
        }
    }
}
