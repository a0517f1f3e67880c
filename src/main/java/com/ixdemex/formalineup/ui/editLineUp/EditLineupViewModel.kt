/*
 * Calls EditLineupRepository with callbacks and publishes each outcome through MutableLiveData
 * fields that the view observes. Requests returning NetworkResult set the inherited loading flag
 * before the call and clear it in the callback, then turn failures into dialogMessage pairs of two
 * string resources, the second being 0 in some branches. Several callbacks use setValue, so the
 * repository callbacks must run on the main thread. League paging lives in pageNumber and maxPage,
 * which initFilters resets, while loadPlayersToPitch replaces the pitch lists and hands the
 * empty-slot list to PlayersFragment and LeagueHolder.
 */
package com.ixdemex.formalineup.ui.editLineUp

import androidx.lifecycle.MutableLiveData
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.models.editLineup.Country
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.lineup.EditLineupRepository
import com.ixdemex.formalineup.model.ApiResult
import com.ixdemex.formalineup.model.NetworkResult
import com.ixdemex.formalineup.ui.base.BaseViewModel
import com.ixdemex.formalineup.ui.editLineUp.fragments.PlayersFragment

/**
 * Holds lineup editing state for the screen as LiveData. Remote loads are skipped when their mode
 * check is true, and emptyState is posted instead.
 */
class EditLineupViewModel(editLineupRepo:EditLineupRepository):BaseViewModel(){
    private val editLineupRepository=editLineupRepo
    val teams=MutableLiveData<List<TeamsData>>()
    /**
     * Upper page limit for loadLeagues. It starts at 6, each successful league page replaces it
     * with the page count from the response, and initFilters sets it back to 6.
     */
    var maxPage=6
    /**
     * Last league page requested. loadLeagues raises it before sending, so 0 means the next
     * request asks for page 1.
     */
    private var pageNumber = 0
    val leagues=MutableLiveData<List<TeamsData>>()
    val countries=MutableLiveData<List<Country>>()
    val teamPlayers=MutableLiveData<List<TeamsData>>()
    val searchResults=MutableLiveData<List<TeamsData>>()
    val playersPair=MutableLiveData<Pair<List<TeamsData>,List<TeamsData>>>()
    val playerUpdate=MutableLiveData<String>()
    val teamDelete=MutableLiveData<String>()
    val teamUpdate=MutableLiveData<String>()
    /**
     * Both lists are replaced, never cleared, by loadPlayersToPitch and initLineup, so a caller
     * holding an older instance keeps the older contents.
     */
    var emptySlots= mutableListOf<TeamsData>()
    var lineupPitchPlayers= mutableListOf<TeamsData>()
    val removeResult=MutableLiveData<String>()
    /**
     * Builds the teamPlayers list from the rows for teamId, which is widened to Long for the
     * repository. Unlike loadPlayersToPitch, it leaves teamId unset on each TeamsData and keeps no
     * empty slots.
     */
    fun loadPlayersWithTeamId(teamId:Int){
        // A new list per call, so every call posts its own list.
        val players=arrayListOf<TeamsData>()
        editLineupRepository.loadPlayersForTeam(teamId.toLong()){ playersFromDatabase->
            when(playersFromDatabase){
                is ApiResult.Success ->{
                    playersFromDatabase.body.forEach {
                        // Rows with playerId -1 are left out here. loadPlayersToPitch keeps them
                        // as empty slots.
                        if(it.playerId!=-1){
                            // Any forward code that matches none of the four App constants becomes
                            // "Goalkeeper". For example, a row whose code equals
                            // App.defenderPosition is labelled "Defender".
                            val position=when(it.forward){
                                App.attackerPosition->"Attacker"
                                App.defenderPosition->"Defender"
                                App.midfielderPosition->"Midfielder"
                                App.noPosition->"No Formation"
                                else->"Goalkeeper"
                            }
                            // A null imagePath is stored as an empty string, so image is never
                            // null here.
                            players.add(TeamsData(id = it.playerId, name = it.playerName,
                                image = it.imagePath ?:"",
                                position = position, playgroundPosition = it.pgPosition,teamPlayerId = it.id))
                        }
                    }
                    // Posted even when every row had playerId -1, in which case observers get an
                    // empty list.
                    teamPlayers.postValue(players)
                }
                is ApiResult.Error->{
                    viewCallback.showMessage(R.string.something_went_wrong)
                }

            }
        }
    }
    /**
     * Only a success reaches the view. Every other result just clears the loading flag, with no
     * message.
     */
    fun loadCountries(){
        // When this check is true no request is sent and the view is only told to show the
        // technical-issue dialog.
        if (!repository.isTechnicalIssue()){
            // loading is set with setValue here and again in the callback, so both this call and
            // the callback must be on the main thread.
            loading.value=true
            editLineupRepository.loadCountries{
                loading.value=false
                when(it){
                    is NetworkResult.Success-> countries.postValue(it.body)
                    else->{}
                }
            }
        }else{
            emptyState.postValue(true)
        }

    }
    /**
     * The response body is a pair of teams and page count. With switchOn the teams go through
     * loadAllTeams, which puts the saved teams first; otherwise they are posted as they are.
     */
    fun loadPopularTeams(switchOn:Boolean) {
        if (!repository.isTechnicalIssue()) {
            loading.value = true
            editLineupRepository.loadPopularTeams {
                loading.value = false
                when (it) {
                    is NetworkResult.Success -> {
                        // The page count is passed on here. It does not change maxPage, which only
                        // league paging uses.
                        onPageCountLoaded(it.body.second)
                        if (switchOn) {
                            // Nothing is posted to teams here. loadAllTeams posts the merged list
                            // later, and if its load fails the teams from this response are
                            // dropped.
                            loadAllTeams(it.body.first)
                        } else teams.postValue(it.body.first)

                    }
                    is NetworkResult.Error -> {
                        // A 500 response pairs something_went_wrong with swipe_to_refresh. Any
                        // other code, such as 404, pairs it with 0.
                        if (it.errorCode == 500) dialogMessage.value = R.string.something_went_wrong to R.string.swipe_to_refresh else
                            dialogMessage.value = R.string.something_went_wrong to 0
                    }
                    is NetworkResult.NetworkError -> dialogMessage.postValue(R.string.check_internet_connection to R.string.swipe_to_refresh)
                    is NetworkResult.ConnectionTimeout -> dialogMessage.postValue(R.string.connection_time_out to R.string.retry)
                }
            }
        } else emptyState.postValue(true)
    }
    /**
     * Follows the flow of loadPopularTeams but asks for teams by leagueId and countryId.
     */
    fun loadFilteredTeams(leagueId:Int, countryId:Int, switchOn:Boolean){
        if (!repository.isTechnicalIssue()){
            loading.value=true
            editLineupRepository.loadTeams(leagueId,countryId){
                loading.value=false
                // Only Success and Error are handled. A network error or timeout just clears the
                // loading flag.
                when(it){
                    is NetworkResult.Success->{
                        onPageCountLoaded(it.body.second)
                        if (switchOn){
                            loadAllTeams(it.body.first)
                        }else teams.postValue(it.body.first)

                    }
                    is NetworkResult.Error->{
                        // A 500 response gives a dialog with swipe_to_refresh. Other codes only
                        // show a message through viewCallback.
                        if (it.errorCode==500){
                            dialogMessage.value = R.string.something_went_wrong to R.string.swipe_to_refresh
                        } else {
                            viewCallback.showMessage(R.string.something_went_wrong)
                        }
                    }
                    else->{}
                }
            }
        }else{
            emptyState.postValue(true)
        }
    }
    /**
     * Teams from loadSavedTeams come first, flagged isDatabaseItem, followed by the given teams. With
     * 2 loaded and 3 given, indexes 0–1 are the loaded ones. A loaded team with a null id or name
     * throws. On error nothing is posted, so the given teams are not shown either.
     */
    fun loadAllTeams(teams:List<TeamsData>){
        // Holds the saved teams first and the passed-in teams after them.
        val teamsArray= arrayListOf<TeamsData>()
        editLineupRepository.loadSavedTeams{teamsResult->
            when(teamsResult){
                is ApiResult.Success->{
                    // Each saved team is marked isMyTeam = true, and a null logo becomes an empty
                    // string.
                    teamsResult.body.forEach{team->
                        teamsArray.add(TeamsData(id = team.tid!!,
                            name = team.teamName!!, logo = team.logo ?: "",
                            isMyTeam = true))
                    }
                    // The passed-in list is appended after the saved teams, so the saved teams
                    // always lead.
                    teamsArray.addAll(teams)
                    // this.teams names the LiveData field, because the parameter teams shadows it.
                    this.teams.postValue(teamsArray)
                }
                is ApiResult.Error->{
                    viewCallback.showMessage(R.string.something_went_wrong)
                }
            }
        }
    }

    /**
     * Reads the flag that setFirstOpen stores in the repository.
     */
    fun  isFirstOpen():Boolean{
        return editLineupRepository.isFirstOpen
    }
    /**
     * Loads a team's players over the network. When databaseTeam is true, a successful response is
     * discarded and the list comes from loadPlayersWithTeamId instead, so both sources are queried
     * for the same teamId.
     */
    fun loadTeamPlayers(teamId:Int,databaseTeam:Boolean){
        // This method and searchInTeams are gated on isSupport() rather than
        // isTechnicalIssue(). When it returns true, no request is sent.
        if (!editLineupRepository.isSupport()){
           loading.value=true
            editLineupRepository.loadTeamPlayers(teamId){
                loading.value=false
                when(it){
                    is NetworkResult.Success->{
                        // loadPlayersWithTeamId posts teamPlayers itself, and only if its own load
                        // succeeds.
                        if (databaseTeam) loadPlayersWithTeamId(teamId)
                       else {
                            // The position codes are looked up but the results are not used
                            for (item in it.body) {
                                when (item.position) {
                                    "Midfielder" -> App.midfielderPosition.toString()
                                    "Attacker" -> App.attackerPosition.toString()
                                    "Defender" -> App.defenderPosition.toString()
                                    "No Formation" -> App.noPosition.toString()
                                    else -> App.goalkeeper.toString()
                                }
                            }

                            // The network body is posted unchanged, with the position strings the
                            // server sent.
                            teamPlayers.postValue(it.body)
                        }
                    }
                    is NetworkResult.Error->{
                        // A 500 response offers swipe_to_refresh. Other codes pair
                        // something_went_wrong with 0.
                        if (it.errorCode==500){
                            dialogMessage.value = R.string.something_went_wrong to R.string.swipe_to_refresh
                        }else dialogMessage.value = R.string.something_went_wrong to 0
                    }
                    is NetworkResult.NetworkError->{
                        // Here a network error offers retry, while loadPopularTeams offers
                        // swipe_to_refresh for the same case.
                        dialogMessage.postValue(R.string.check_internet_connection to R.string.retry)
                    }
                    is NetworkResult.ConnectionTimeout->{
                        dialogMessage.postValue(R.string.connection_time_out to R.string.retry)
                    }
                }
            }
        }else{
            emptyState.postValue(true)
        }
    }
    /**
     * Requests the next page of popular leagues on each call until pageNumber passes maxPage. For
     * example, with maxPage 6 the seventh call raises pageNumber to 7 and sends nothing, and posts
     * no emptyState either.
     */
    fun loadLeagues() {
        if (!repository.isTechnicalIssue()) {
            // The counter rises before the request, so a page that fails is skipped on the next
            // call unless initFilters resets it first.
            pageNumber += 1
            if (pageNumber<=maxPage){
                // The loading flag is only raised for page 1, but every response clears it.
                if (pageNumber == 1) loading.postValue(true)
                    editLineupRepository.loadPopularLeagues(pageNumber) {
                        loading.postValue(false)
                        when (it) {
                            is NetworkResult.Success -> {
                                // The server's page count replaces the limit. For example, a reply
                                // of 3 means the fourth call sends nothing.
                                maxPage = it.body.second
                                // Only this page's leagues are posted, not a running total of all
                                // pages.
                                leagues.postValue(it.body.first)
                            }
                            is NetworkResult.NetworkError -> {
                                // This branch uses setValue while the timeout branch uses
                                // postValue, so the callback must be on the main thread.
                                dialogMessage.value = R.string.check_internet_connection to R.string.retry
                            }
                            is NetworkResult.ConnectionTimeout -> {
                                dialogMessage.postValue(R.string.connection_time_out to R.string.retry)
                            }
                            is NetworkResult.Error -> {
                                if (it.errorCode == 500) dialogMessage.value = R.string.something_went_wrong to R.string.swipe_to_refresh else
                                    viewCallback.showMessage(R.string.something_went_wrong)
                            }
                        }
                    }
            }
        } else {
            emptyState.postValue(true)
        }
    }

    /**
     * Sends letter to the repository unchanged and posts the matches to searchResults.
     */
    fun searchInTeams(letter:String){
        if (!editLineupRepository.isSupport()){
            loading.value=true
            editLineupRepository.searchTeams(letter){
                loading.value=false
                when(it){
                    is NetworkResult.Success->searchResults.postValue(it.body)
                    is NetworkResult.NetworkError->{
                        dialogMessage.postValue(R.string.check_internet_connection to R.string.retry)
                    }
                    is NetworkResult.ConnectionTimeout->{
                        dialogMessage.postValue(R.string.connection_time_out to R.string.retry)
                    }
                    is NetworkResult.Error->{
                        if (it.errorCode==500){
                            dialogMessage.value = R.string.something_went_wrong to R.string.swipe_to_refresh
                        }else{
                            dialogMessage.value = R.string.something_went_wrong to 0
                        }
                    }
                }
            }
        }else{
            emptyState.postValue(true)
        }

    }
    /**
     * On success the body is set on playerUpdate with setValue, so the callback must run on the
     * main thread. A failure posts a dialog with 0 as its second value.
     */
    fun updatePlayer(player:PlayerEntity){
        editLineupRepository.updatePlayer(player){
            when(it){
                is ApiResult.Success->{
                    playerUpdate.value = it.body
                }
                is ApiResult.Error->{
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }
    /**
     * Passes every argument straight to the repository. Success sets teamUpdate, and failure posts
     * the same dialog as updatePlayer.
     */
    fun updateTeam(name:String,formation:String,playground:String,teamId:Int,custom:Boolean){
        editLineupRepository.updateTeam(name,formation,playground,teamId,custom){
            when(it){
                is ApiResult.Success->{
                    teamUpdate.value = it.body
                }
                is ApiResult.Error->{
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }
    /**
     * Stores the saved team number, which getTeamCount reads back.
     */
    fun setTeamCount(teamCount:Int){
        // Stored in the repository, so the value outlives this view model.
        editLineupRepository.savedTeamNumber = teamCount
    }
    fun loadPlayersToPitch(teamId: Int){
        // Fresh lists instead of clear(), so lists already handed to playersPair, PlayersFragment
        // and LeagueHolder by an earlier call stay unchanged.
        emptySlots=mutableListOf()
        lineupPitchPlayers= mutableListOf()
        // This call's own lists, so its callback fills only them even after a later call.
        val pitchPlayers=lineupPitchPlayers
        val openSlots=emptySlots
        editLineupRepository.loadPlayersForTeam(teamId.toLong()){ playersFromDatabase->
            when(playersFromDatabase){
                is ApiResult.Success -> {
                    playersFromDatabase.body.forEach {
                        if (it.playerId != -1) {
                            // Gives the same position labels as loadPlayersWithTeamId, and any
                            // unknown code becomes "Goalkeeper".
                            val position = when (it.forward) {
                                App.attackerPosition -> "Attacker"
                                App.defenderPosition -> "Defender"
                                App.midfielderPosition -> "Midfielder"
                                App.noPosition -> "No Formation"
                                else -> "Goalkeeper"
                            }
                            // Unlike loadPlayersWithTeamId, each entry also carries teamId from
                            // its row.
                            pitchPlayers.add(
                                TeamsData(id = it.playerId, name = it.playerName,
                                    position = position, teamId = it.teamId,
                                    image = it.imagePath ?: "",
                                    playgroundPosition = it.pgPosition, teamPlayerId = it.id
                                )
                            )
                        }
                        // Rows with playerId -1 are empty slots and every other row holds a
                        // player, so each row lands in exactly one list.
                        if (it.playerId == -1) {
                            // Slots get position labels too, so a slot is known by the position it
                            // leaves open.
                            val slotPosition = when (it.forward) {
                                App.attackerPosition -> "Attacker"
                                App.defenderPosition -> "Defender"
                                App.midfielderPosition -> "Midfielder"
                                App.noPosition -> "No Formation"
                                else -> "Goalkeeper"
                            }
                            openSlots.add(
                                TeamsData(id = it.playerId, name = it.playerName,
                                    position = slotPosition, teamId = it.teamId,
                                    image = it.imagePath ?: "",
                                    playgroundPosition = it.pgPosition, teamPlayerId = it.id
                                )
                            )
                        }
                    }
                    // PlayersFragment, LeagueHolder and playersPair all receive the same
                    // openSlots instance, so a later change to it is seen by all three.
                    PlayersFragment.emptySlots = openSlots
                    LeagueHolder.leagues = openSlots
                    // Pair order is lineup first, empty slots second.
                    playersPair.postValue(pitchPlayers to openSlots)
                }
                is ApiResult.Error->{
                    // On failure no lists are posted or shared, and the fresh empty lists created
                    // above stay in the fields.
                    viewCallback.showMessage(R.string.something_went_wrong)
                }

            }
        }
    }
    /**
     * Success sets removeResult with setValue, so the callback must be on the main thread. Failure
     * posts a dialog with 0 as its second value.
     */
    fun removePlayers(teamId:Int){
        editLineupRepository.removeTeamPlayers(teamId){
            when(it){
                is ApiResult.Success->removeResult.value = it.body
                is ApiResult.Error->{
                    dialogMessage.postValue(R.string.something_went_wrong to 0)
                }
            }
        }
    }

    /**
     * Writes the flag that isFirstOpen reads.
     */
    fun setFirstOpen(firstOpen:Boolean){
        editLineupRepository.setFirstOpen(firstOpen)
    }
    /**
     * Returns the value last stored by setTeamCount, read from the repository.
     */
    fun getTeamCount():Int{
        return editLineupRepository.savedTeamNumber
    }
    /**
     * Both team list loads pass their page count (body.second) here.
     */
    fun onPageCountLoaded(pageCount:Int){
        // no-op
    }

    /**
     * The leagues list starts again from its first page.
     */
    fun initFilters(){
        // With pageNumber at 0, the next loadLeagues call asks for page 1 and shows the loading
        // flag again.
        pageNumber = 0
        // Restores the starting limit until the next successful league page replaces it.
        maxPage = 6
    }

    /**
     * The line-up starts empty, with no empty slots.
     */
    fun initLineup(){
        // Only these two fields are replaced. PlayersFragment.emptySlots, LeagueHolder.leagues and
        // playersPair keep the slot list from the last loadPlayersToPitch.
        emptySlots = mutableListOf()
        lineupPitchPlayers = mutableListOf()
    }
}
