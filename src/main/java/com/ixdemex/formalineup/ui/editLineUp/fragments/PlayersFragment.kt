/*
 * Lets the user build a lineup by picking players from teams inside a bottom sheet that holds
 * three lists: a vertical team list, a horizontal row of the chosen team's players, and a
 * horizontal row of players already selected. onViewCreated runs setupViews, observeViewModel and
 * setupAdapters in that order. setupViews asks the shared EditLineupViewModel for teams, and the
 * LiveData observers fill the three adapters and switch the empty, error and hint views as results
 * arrive. Tapping a player in the choose row hands it to the selected row under slot rules: one
 * player while HomeActivity.editingLineup is true, otherwise at most 11, with warnings against a
 * second goalkeeper. Deleting a player hands it back to the choose row when it belongs to the
 * loaded team. The companion object keeps the bottom sheet behaviour and the lineup lists as
 * static state, which outlives each fragment instance and is public to other classes, so
 * onCreateView must set bottomSheetBehavior before setupViews touches it.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.ui.base.BaseFragment
import com.ixdemex.formalineup.ui.editLineUp.ChooseDialogActivity
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.editLineUp.EditLineupViewModel
import com.ixdemex.formalineup.ui.editLineUp.adapters.PlayerAdapter
import com.ixdemex.formalineup.ui.editLineUp.adapters.TeamAdapter
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.utils.InputLocaleHelper
import com.ixdemex.formalineup.utils.createTapTarget
import com.ixdemex.formalineup.utils.showTechnicalIssueDialog
import com.getkeepsafe.taptargetview.TapTargetView
import kotlin.math.hypot
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PlayersFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel returns the ViewModel scoped to the hosting activity, so this
     * fragment and the activity observe the same LiveData instances.
     */
    val lineupViewModel by sharedViewModel<EditLineupViewModel>()
    /**
     * Backs the vertical teamsRV list; its selectedPosition field marks the highlighted team, and
     * -1 means none.
     */
    val teamsAdapter by inject<TeamAdapter>()
    /**
     * Backs choosePlayersRV, the players of the tapped team minus those already chosen; taps on
     * its items run the listener set in setupAdapters.
     */
    val playersAdapter by inject<PlayerAdapter>()
    /**
     * Backs selectedPlayersRV, the players picked so far; its delete clicks run the listener set
     * in setupAdapters.
     */
    val selectedAdapter by inject<PlayerAdapter>()

    private var filterLiveData = MutableLiveData<Pair<Int, Int>>()
    /**
     * Filter ids returned by ChooseDialogActivity, where 0 means no league or country, and the
     * my-teams flag stored as 1 or 0; all three are sent back when the dialog is reopened.
     */
    private var filterLeagueId = 0
    private var filterCountryId = 0
    private var filterMyTeamsFlag = 0

    lateinit var root: View

    /**
     * Both stay -1 unless the activity was started with a URI carrying team1_id and team2_id, and
     * refresh reloads exactly these two teams.
     */
    private var team1Id = -1
    private var team2Id = -1

    /**
     * Id of the tapped team, or -1 when none is picked; refresh, the search clear button and the
     * team observers all branch on the -1 value.
     */
    private var selectedTeamId = -1

    /**
     * The tapped team's isMyTeam flag, passed again to loadTeamPlayers when the user pulls to
     * refresh.
     */
    private var isMyTeamSelected = false

    /**
     * Index of the tapped team in teamsAdapter.teams, written back to the adapter on refresh so
     * the same row stays highlighted.
     */
    private var selectedPosition = 0

    /**
     * Last full team list from the teams or lineupPlayers observers; the searchResults observer
     * falls back to it whenever the search box is empty.
     */
    private var loadedTeams: List<TeamsData> = ArrayList()

    /**
     * The current team's player list as emitted, before lineup players are filtered out; the
     * delete listener checks ids against it to decide whether a removed player returns to the
     * choose row.
     */
    private var availablePlayers: List<TeamsData> = listOf()

    /**
     * Names taken from the dialog result at indices 3 and 4; an empty string means not set, and
     * the pair picks the text of league_nameTV.
     */
    private var filterLeagueName = ""

    private var filterCountryName = ""

    /**
     * Lineup players plus the empty slots from the last playersPair emission; while it is not
     * empty, the click and delete listeners keep goalkeeper slots in this list instead of
     * savedSelectedPlayers.
     */
    private var extraPlayers: MutableList<TeamsData> = ArrayList()

    companion object {
        fun newInstance() = PlayersFragment()

        // Static, so it is replaced by each onCreateView and holds the most recently inflated
        // sheet.
        lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

        // The request code for ChooseDialogActivity; onActivityResult compares against this value,
        // 0.
        private val requestCode: Int = 0

        // The players picked for the lineup; after most clicks and deletes it is pointed at
        // selectedAdapter.players itself.
        var savedSelectedPlayers = ArrayList<TeamsData>()

        // The lineup's players from the last non-empty playersPair emission; the teams observers
        // clear the choose row while it is not empty.
        var storedPlayers: List<TeamsData> = listOf()

        // Pointed at selectedAdapter.players after each change to that row, so readers see the
        // row's own list.
        var currentSelectedPlayers: List<TeamsData> = listOf()

        // playgroundPosition values of players deleted from the selected row, collected by the
        // delete listener.
        var emptiedPositions: MutableList<String> = ArrayList()

        // The second list of the last playersPair emission, which the click and delete code treats
        // as empty slots, with id -1 for an open goalkeeper place.
        var emptySlots: List<TeamsData> = listOf()
    }

    /**
     * Reads launch data, starts the first team load, wires the search bar, sheet arrow, sheet
     * callback and scroll listeners, and resets the static lineup lists for a new lineup. It needs
     * bottomSheetBehavior from onCreateView and the inflated view, so it runs from onViewCreated.
     */
    fun setupViews() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        // A launch URI must carry team1_id and team2_id as numeric query parameters, since the !!
        // and toInt calls throw otherwise; without a URI the popular teams are loaded instead.
        if (requireActivity().intent.data != null) {
            team1Id = requireActivity().intent.data!!.getQueryParameter("team1_id")!!.toInt()
            team2Id = requireActivity().intent.data!!.getQueryParameter("team2_id")!!.toInt()

            lineupViewModel.getTeamWithId(listOf(team1Id, team2Id), null, false)
        } else {
            lineupViewModel.loadPopularTeams(false)
        }

        EditLineUpActivity.currentFragment = "PLAYERS FRAGMENT"
        // dummyView may still have height 0 before the first layout pass; the layout-change
        // listener added in setupAdapters sets the peek height again once the view has a size.
        bottomSheetBehavior.peekHeight = requireView().findViewById<View>(R.id.dummyView).height

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeView)?.setOnRefreshListener {
            if (requireActivity().intent.data != null) {
                lineupViewModel.getTeamWithId(listOf(team1Id, team2Id), null, false)
            } else {
                // While search text is present a pull reloads nothing and only stops the spinner,
                // so the filtered team list stays on screen.
                if(requireView().findViewById<EditText>(R.id.searchET).text.toString() != "") {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeView).isRefreshing = false
                } else if (selectedTeamId != -1) {
                    lineupViewModel.loadTeamPlayers(selectedTeamId, isMyTeamSelected)
                    teamsAdapter.selectedPosition = selectedPosition
                } else if (selectedTeamId == -1){
                    lineupViewModel.loadPopularTeams(false)
                } else if (playersAdapter.players.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
                } else if (teamsAdapter.teams.isEmpty()) {
                    requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
                    requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.INVISIBLE
                    if (selectedAdapter.players.isEmpty()){
                        requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE
                    }
                } else if (!teamsAdapter.teams.isEmpty()){
                    requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
                }
            }

            // After each pull the peek height is reset to the full dummyView height, whereas the
            // teams observers use that height minus 10.
            bottomSheetBehavior.peekHeight = requireView().findViewById<View>(R.id.dummyView).height
        }

        // On screens with a density below 2.0, a new lineup (id -1) starts with the sheet expanded.
        if (EditLineUpActivity.density < 2.0F) {
            if (EditLineUpActivity.teamData.tid == -1) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // The search icon swaps the top-pick header for the search bar and expands the sheet so
        // the results have room.
        requireView().findViewById<ImageView>(R.id.iv_search)?.setOnClickListener {
            showSearchBar()
            requireView().findViewById<RelativeLayout>(R.id.top_pick_view)?.visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Closing only swaps the header back; the typed text and the filtered list are left as
        // they are.
        requireView().findViewById<ImageView>(R.id.btn_close_search)?.setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.search_bar_view)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.top_pick_view)?.visibility = View.VISIBLE
        }

        // The clear button restores the team and player lists, shows the choose-a-team prompt when
        // selectedTeamId is -1, then collapses an expanded sheet and hides the keyboard even when
        // the box was already empty.
        requireView().findViewById<ImageView>(R.id.btn_delete_search_text)?.setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.searchET).text.toString() != "") {
                // Clearing the Editable fires onTextChanged with an empty string, so searchInTeams
                // runs with "" and the searchResults observer puts loadedTeams back into the team
                // list.
                requireView().findViewById<EditText>(R.id.searchET)?.text?.clear()
                requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
                if (selectedTeamId == -1) {
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
                } else {
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.GONE
                }
            }

            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            InputLocaleHelper.hideKeyboard(requireActivity())
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeView).setColorSchemeColors(
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
            ContextCompat.getColor(requireActivity(), R.color.secondary_orange)
        )

        lineupViewModel.initFilters()
        lineupViewModel.initLineup()

        // A tid other than null or -1 marks an existing lineup, whose players are requested from
        // the view model. Otherwise the selected row starts empty and the static lists are
        // emptied, since companion fields would still hold the previous lineup's players.
        if (EditLineUpActivity.teamData.tid != null && EditLineUpActivity.teamData.tid != -1) {
            lineupViewModel.loadPlayersToPitch(EditLineUpActivity.teamData.tid ?: -1)
        } else {
            requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

            selectedAdapter.setPlayers(ArrayList(), false)

            requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).adapter =
                selectedAdapter

            storedPlayers = listOf()

            currentSelectedPlayers = listOf()

            extraPlayers = ArrayList()

            savedSelectedPlayers = ArrayList()
        }

        // Opens the filter dialog with the current ids and flag so it can show them; the chosen
        // filter comes back through onActivityResult under requestCode 0.
        requireView().findViewById<TextView>(R.id.changeTV).setOnClickListener {
            startActivityForResult(
                ChooseDialogActivity.createIntent(requireActivity(), filterLeagueId, filterCountryId, filterMyTeamsFlag),
                requestCode
            )
        }

        // The arrow toggles the sheet; on collapse the peek height is read again from dummyView.
        requireView().findViewById<ImageView>(R.id.arrow).setOnClickListener {
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

                bottomSheetBehavior.peekHeight = requireView().findViewById<View>(R.id.dummyView).height
            }
        }

        // Installs the one callback for the sheet; a later setupViews on a new view replaces it.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the dimming layer
                // fades in as the sheet rises.
                requireView().findViewById<FrameLayout>(R.id.dimming).alpha = slideOffset
            }

            // Pull-to-refresh is switched off while the sheet is expanded and back on when it
            // collapses; the arrow icon points the way the next tap will move the sheet.
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        requireView().findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_arrow_down)
                        activity?.findViewById<SwipeRefreshLayout>(R.id.swipeView)?.isEnabled = false
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        requireView().findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_arrow_top)
                        activity?.findViewById<SwipeRefreshLayout>(R.id.swipeView)?.isEnabled = true
                    }
                }
            }
        })

        requireView().findViewById<EditText>(R.id.searchET).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Each keystroke calls searchInTeams with the full current text, and the matches come
            // back through searchResults.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lineupViewModel.searchInTeams(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Refresh is allowed only while item 0 of the selected row is fully visible, so a pull
        // after scrolling does not start a reload. Example: with item 3 first fully visible,
        // isEnabled becomes false.
        requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager =
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV)
                        .layoutManager as LinearLayoutManager?

                if(layoutManager?.findFirstCompletelyVisibleItemPosition() == -1)
                    // -1 means no item is fully visible, for example during a fling, and the
                    // refresh state is then left unchanged.
                    return

                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeView)?.isEnabled =
                    layoutManager?.findFirstCompletelyVisibleItemPosition() == 0
            }
        })

        // The same rule as above, applied to the choose row.
        requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager =
                    requireView().findViewById<RecyclerView>(R.id.choosePlayersRV)
                        .layoutManager as LinearLayoutManager?

                if(layoutManager?.findFirstCompletelyVisibleItemPosition() == -1)
                    return

                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeView)?.isEnabled =
                    layoutManager?.findFirstCompletelyVisibleItemPosition() == 0
            }
        })
    }

    /**
     * Registers observers for every LiveData the view model exposes and hands this fragment to
     * setCallback; they all use viewLifecycleOwner, so each new view registers its own set.
     */
    override fun observeViewModel() {
        // The observers use this view's lifecycle as owner, so they go with the view and each new
        // view registers its own.
        lineupViewModel.setCallback(this)

        // The search result is set first, then replaced by loadedTeams when the box is empty, so
        // clearing the search brings back the full list; an empty result still shows the no-data
        // view.
        lineupViewModel.searchResults.observe(viewLifecycleOwner, Observer { list ->
            teamsAdapter.setTeams(list.toMutableList())
            if (requireView().findViewById<EditText>(R.id.searchET).text.isEmpty()) {
                teamsAdapter.setTeams(loadedTeams.toMutableList())
            }
            if (list.isEmpty()) {
                requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
                requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
            }
        })

        // The view model's loading flag drives the pull-to-refresh spinner directly.
        lineupViewModel.loading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeView).isRefreshing = it
        })

        // Only a true value shows the technical issue dialog; false does nothing.
        lineupViewModel.emptyState.observe(viewLifecycleOwner, Observer {
            if (it) {
                showTechnicalIssueDialog(requireActivity())
            }
        })

        // The pair holds two string resources shown one after the other in the error box; the
        // sheet and main container are hidden until the teams, teamPlayers, playersPair or
        // lineupPlayers observers show them again.
        lineupViewModel.dialogMessage.observe(viewLifecycleOwner, Observer { pair ->
            requireView().findViewById<FrameLayout>(R.id.connection_errors_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.connection_errors_tv).text = getText(pair.first)
            requireView().findViewById<TextView>(R.id.connection_errors_tv).append(getText(pair.second))
            requireView().findViewById<LinearLayout>(R.id.bottomSheetRoot).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.fragmentContainer).visibility = View.GONE
        })

        // Shows the loaded teams, sets the filter label and resets the team highlight to -1; it
        // does not clear selectedTeamId, so a picked team keeps its players showing.
        lineupViewModel.teams.observe(viewLifecycleOwner, Observer { list ->
            requireView().findViewById<FrameLayout>(R.id.connection_errors_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bottomSheetRoot).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.fragmentContainer).visibility = View.VISIBLE
            // Ten pixels less than dummyView's height.
            bottomSheetBehavior.peekHeight = requireView().findViewById<View>(R.id.dummyView).height - 10
            // With league and country set, the label reads Filter "League, Country" :. With only
            // one of them, just that name appears. With neither and filterMyTeamsFlag 1, the
            // my_teams text is shown. With neither and flag 0, top_picks is shown.
            if (filterLeagueName != "" && filterCountryName != "") {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + filterLeagueName + ", " + filterCountryName + "\" :"
            } else if (filterLeagueName == "" && filterCountryName != "") {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + filterCountryName + "\" :"
            } else if (filterLeagueName != "" && filterCountryName == "") {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + filterLeagueName + "\" :"
            } else if (filterLeagueName == "" && filterCountryName == "" && filterMyTeamsFlag == 1) {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + getString(R.string.my_teams) + "\" :"
            } else if (filterLeagueName == "" && filterCountryName == "" && filterMyTeamsFlag == 0) {
                requireView().findViewById<TextView>(R.id.league_nameTV).text = getString(R.string.top_picks)
            }
            // With no team picked the choose row stays hidden behind the prompt even when teams
            // arrived.
            if (selectedTeamId == -1) {
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.INVISIBLE
            }
            // An empty team list hides the list and shows the no-data view and the prompt, and
            // loadedTeams keeps its previous value.
            if (list.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
            } else {
                if (storedPlayers.isEmpty()) {
                    requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                    // With a lineup loaded, the choose row is emptied so players of the previous
                    // team are not shown beside the new team list.
                    playersAdapter.setPlayers(ArrayList(), false)
                }
                // A new LinearLayoutManager and adapter are set on every emission, which
                // reattaches teamsRV and drops its scroll position.
                setLoadedTeams(list.toMutableList())
                requireView().findViewById<RecyclerView>(R.id.teamsRV).layoutManager = LinearLayoutManager(activity)
                teamsAdapter.setTeams(loadedTeams)
                teamsAdapter.selectedPosition = -1
                requireView().findViewById<RecyclerView>(R.id.teamsRV).adapter = teamsAdapter
            }
        })

        // Shows the tapped team's players, minus anyone already in the lineup or the selected row.
        lineupViewModel.teamPlayers.observe(viewLifecycleOwner, Observer { list ->
            requireView().findViewById<FrameLayout>(R.id.connection_errors_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bottomSheetRoot).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.fragmentContainer).visibility = View.VISIBLE
            // Stored before filtering, so the delete listener can tell whether a removed player
            // belongs to this team.
            setAvailablePlayers(list)
            if (list.isEmpty()) {
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_data)
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                val teamPlayers = list.toMutableList()
                // removeAll compares stored lineup entries by equality, and this filtering runs
                // only when the selected row has at least one player.
                if (selectedAdapter.players.isNotEmpty()) {
                    // hide players that are already in the lineup
                    teamPlayers.removeAll(storedPlayers)
                    // One entry per selected id is dropped, matched by id. Example: team [A id 1,
                    // B id 2, C id 3] with id 2 selected leaves [A, C].
                    for (selectedPlayer in selectedAdapter.players) {
                        for (player in teamPlayers) {
                            if (player.id == selectedPlayer.id) {
                                teamPlayers.remove(player)
                                break
                            }
                        }
                    }
                }
                // A fresh ArrayList is handed over, so the click listener's removeAt changes the
                // adapter's list and not the filtered copy.
                playersAdapter.setPlayers(ArrayList(teamPlayers), false)
                // A team whose players are all chosen already shows the no-data text instead of an
                // empty row.
                if (teamPlayers.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_data)
                    requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.VISIBLE
                }
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).adapter = playersAdapter
            }
        })

        filterLiveData.observe(viewLifecycleOwner, Observer { })

        // pair.first holds the lineup's players and pair.second its open slots; the result fills
        // the selected row and the static lists that the click and delete listeners consult.
        lineupViewModel.playersPair.observe(viewLifecycleOwner, Observer { pair ->
            requireView().findViewById<FrameLayout>(R.id.connection_errors_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bottomSheetRoot).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.fragmentContainer).visibility = View.VISIBLE
            // savedSelectedPlayers and extraPlayers are reset on every lineup emission, so in the
            // empty branch only the empty slots reach extraPlayers.
            savedSelectedPlayers = ArrayList()
            extraPlayers = ArrayList()
            // A lineup with no players shows the choose-players prompt, and on screens with
            // density below 2.0 the sheet opens expanded.
            if (pair.first.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                selectedAdapter.setPlayers(ArrayList(), false)
                currentSelectedPlayers = selectedAdapter.players
                emptySlots = pair.second
                extraPlayers.addAll(savedSelectedPlayers)
                extraPlayers.addAll(pair.second)
                requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).adapter = selectedAdapter
                if (EditLineUpActivity.density < 2.0F) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE
                // Stored whether or not single-player mode is on, so the teams and teamPlayers
                // observers treat the lineup as loaded.
                storedPlayers = pair.first
                // In single-player mode the selected row starts empty even when the lineup has
                // players. storedPlayers still holds them, so they stay hidden from the choose
                // row.
                if (!HomeActivity.editingLineup) {
                    emptySlots = pair.second
                    savedSelectedPlayers = ArrayList(pair.first)
                    extraPlayers.addAll(savedSelectedPlayers)
                    extraPlayers.addAll(pair.second)
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    selectedAdapter.setPlayers(ArrayList(pair.first), true)
                    currentSelectedPlayers = selectedAdapter.players
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).adapter = selectedAdapter
                    // The counter reads the row size over 11, for example "7/11" followed by the
                    // selected_players text.
                    requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 11 + " " + getString(R.string.selected_players)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    // In single-player mode the selected row gets an empty list, and
                    // savedSelectedPlayers and extraPlayers stay empty from the reset above.
                    selectedAdapter.setPlayers(ArrayList(listOf()), true)
                    currentSelectedPlayers = selectedAdapter.players
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).adapter = selectedAdapter
                }
            }
        })

        // Handles lineupPlayers exactly as the teams observer handles teams; onActivityResult also
        // passes this LiveData's current value to loadAllTeams.
        lineupViewModel.lineupPlayers.observe(viewLifecycleOwner, Observer { list ->
            requireView().findViewById<FrameLayout>(R.id.connection_errors_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bottomSheetRoot).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.fragmentContainer).visibility = View.VISIBLE
            bottomSheetBehavior.peekHeight = requireView().findViewById<View>(R.id.dummyView).height - 10
            if (filterLeagueName != "" && filterCountryName != "") {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + filterLeagueName + ", " + filterCountryName + "\" :"
            } else if (filterLeagueName == "" && filterCountryName != "") {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + filterCountryName + "\" :"
            } else if (filterLeagueName != "" && filterCountryName == "") {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + filterLeagueName + "\" :"
            } else if (filterLeagueName == "" && filterCountryName == "" && filterMyTeamsFlag == 1) {
                requireView().findViewById<TextView>(R.id.league_nameTV).text =
                    getString(R.string.filter) + " \"" + getString(R.string.my_teams) + "\" :"
            } else if (filterLeagueName == "" && filterCountryName == "" && filterMyTeamsFlag == 0) {
                requireView().findViewById<TextView>(R.id.league_nameTV).text = getString(R.string.top_picks)
            }
            if (selectedTeamId == -1) {
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.INVISIBLE
            }
            if (list.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).text = getString(R.string.no_team_selected)
            } else {
                if (storedPlayers.isEmpty()) {
                    requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.teamsRV).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.teamsRV_no_data_view2).visibility = View.GONE
                    playersAdapter.setPlayers(ArrayList(), false)
                }
                setLoadedTeams(list.toMutableList())
                requireView().findViewById<RecyclerView>(R.id.teamsRV).layoutManager = LinearLayoutManager(activity)
                teamsAdapter.setTeams(loadedTeams)
                teamsAdapter.selectedPosition = -1
                requireView().findViewById<RecyclerView>(R.id.teamsRV).adapter = teamsAdapter
            }
        })
    }

    /**
     * Wires the hint trigger, the team tap, the peek height tracking and the add and delete rules
     * for players; it reads requireView, so it also runs from onViewCreated.
     */
    fun setupAdapters() {
        // A value of 1 shows the change-filter hint after changeTV's next layout pass, when its
        // position on screen is known.
        EditLineUpActivity.positionLiveData.observe(viewLifecycleOwner, Observer {
            if (it == 1) {
                requireView().findViewById<TextView>(R.id.changeTV).viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so each emission of 1 shows the hint
                        // at most once.
                        requireView().findViewById<TextView>(R.id.changeTV).viewTreeObserver.removeOnGlobalLayoutListener(this)

                        showChangeHint()
                    }
                })
            }
        })

        // teamIndex is the tapped row and previousIndex the row highlighted before; -1 skips the
        // player load.
        teamsAdapter.onTeamSelectedListener = { teamIndex, previousIndex ->
            InputLocaleHelper.hideKeyboard(requireActivity())
            if (teamIndex != -1) {
                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chooseTeamTV).visibility = View.GONE
                if (selectedAdapter.players.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE
                }
                // teamIndex is the index of the tapped team in teamsAdapter.teams.
                // selectedTeamId stores that team's id, which pull-to-refresh passes to
                // loadTeamPlayers.
                setSelectedTeamId(teamsAdapter.teams[teamIndex].id)
                setMyTeamSelected(teamsAdapter.teams[teamIndex].isMyTeam)
                setSelectedPosition(teamIndex)
                // With no league or country filter the header shows the tapped team's name; with a
                // filter its label stays.
                if (filterLeagueName == "" && filterCountryName == "") {
                    requireView().findViewById<TextView>(R.id.league_nameTV).text =
                        teamsAdapter.teams[teamIndex].name
                }
                // The players arrive through the teamPlayers observer, which filters out anyone
                // already chosen.
                lineupViewModel.loadTeamPlayers(
                    teamsAdapter.teams[teamIndex].id,
                    teamsAdapter.teams[teamIndex].isMyTeam
                )
            }

            if (requireActivity().intent.data != null) {
                // When the screen was opened from a URI, the tapped team's name is written into
                // the static teamData.
                EditLineUpActivity.teamData.teamName = teamsAdapter.teams[teamIndex].name
            }

            teamsAdapter.notifyItemChanged(previousIndex)
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                // After the previously highlighted row is redrawn, an expanded sheet is collapsed
                // so the team's players are visible; the peek height is read again at full
                // dummyView height.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                bottomSheetBehavior.peekHeight = requireView().findViewById<View>(R.id.dummyView).height
            }
        }

        // dummyView's size sets how much of the sheet peeks out; whenever its top moves and its
        // height is not 0, the peek height becomes that height minus 10. Example: height 300 gives
        // a peek of 290.
        requireView().findViewById<View>(R.id.dummyView).addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (oldTop != top) {
                //change peek height, depending in size view
                if (requireView().findViewById<View>(R.id.dummyView).height != 0) bottomSheetBehavior.peekHeight =
                    requireView().findViewById<View>(R.id.dummyView).height - 10
            }
        }
        // Moves a tapped player from the choose row to the selected row when the slot rules allow,
        // and otherwise shows a Toast explaining why not.
        playersAdapter.setOnItemClick { view ->
            requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
            // getChildAdapterPosition gives -1 for a view with no adapter position, and such taps
            // are ignored.
            if (requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(view) != -1) {
                //add to selected list
                val playerPosition = requireView().findViewById<RecyclerView>(R.id.choosePlayersRV)
                    .getChildAdapterPosition(view)
                val choosedPlayer =
                    playersAdapter.players[playerPosition]
                // In single-player mode the row holds at most one player, and the needed position
                // decides whether a goalkeeper is required or refused.
                if (HomeActivity.editingLineup) {
                    if (selectedAdapter.players.size < 1) {
                        // Position "0-0" is the goalkeeper place, so only a goalkeeper may fill
                        // it.
                        if ((EditLineUpActivity.playerPosition == "0-0") && (choosedPlayer.position != "Goalkeeper")) {
                            Toast.makeText(
                                activity,
                                getString(R.string.select_goalkeeper),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        } else if ((EditLineUpActivity.playerPosition != "0-0") && (choosedPlayer.position == "Goalkeeper")) {
                            // Any other place refuses a goalkeeper.
                            Toast.makeText(
                                activity,
                                getString(R.string.warning_has_goalkeeper),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // The player goes to setPlayers with the flag true and is then removed
                            // from the choose row, keeping the two rows apart.
                            selectedAdapter.setPlayers(
                                arrayListOf(
                                    choosedPlayer
                                ), true)

                            requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE

                            currentSelectedPlayers = selectedAdapter.players
                            //delete from choose player list
                            playersAdapter.players.removeAt(
                                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(view)
                            )
                            playersAdapter.notifyItemRemoved(
                                requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(
                                    view
                                )
                            )
                            // The counter reads over 1 in this mode, for example "1/1" followed by
                            // the player text.
                            requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 1 + " " + getString(R.string.player)
                            savedSelectedPlayers = selectedAdapter.players
                        }
                    } else {
                        // A second tap while one player is chosen only warns.
                        Toast.makeText(activity, getString(R.string.only_one_player), Toast.LENGTH_LONG)
                            .show()
                    }
                } else if (selectedAdapter.players.size >= 10
                    && (selectedAdapter.players.size != 10 || selectedAdapter.players.asSequence().filter { it.position == "Goalkeeper" }.toList().isEmpty() || choosedPlayer.position == "Goalkeeper")
                    && (selectedAdapter.players.size != 10 || selectedAdapter.players.asSequence().filter { it.position == "Goalkeeper" }.toList().isNotEmpty() || choosedPlayer.position != "Goalkeeper")
                    && (selectedAdapter.players.size != 10 || selectedAdapter.players.asSequence().filter { it.position == "Goalkeeper" && it.id == -1 }.toList().isEmpty() || choosedPlayer.position != "Goalkeeper")
                ) {
                    // no free place left for this player
                    if (selectedAdapter.players.size == 10
                        && selectedAdapter.players.asSequence().filter { it.position == "Goalkeeper" }.toList().isEmpty()
                        && choosedPlayer.position != "Goalkeeper"
                    ) {
                        // The guard above blocks every tap once 11 are chosen. At exactly 10 it
                        // keeps the last place for a goalkeeper: a non-goalkeeper is refused when
                        // none is chosen, and a goalkeeper is let through. Example: 10 outfield
                        // players and a tapped defender end here.
                        Toast.makeText(activity, getString(R.string.warning_no_goalkeeper), Toast.LENGTH_LONG)
                            .show()
                    } else {
                        // Reached at 11 or more, or at 10 when a goalkeeper is chosen, a
                        // goalkeeper is tapped, and the row holds no id -1 goalkeeper entry.
                        Toast.makeText(activity, getText(R.string.players_completed), Toast.LENGTH_LONG)
                            .show()
                    }
                } else if (extraPlayers.isNotEmpty()) {
                    // an empty goalkeeper slot has id -1
                    if (choosedPlayer.position == "Goalkeeper" && extraPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id != -1 }.toList().isNotEmpty()) {
                        // A second real goalkeeper is refused, and the name of the one already in
                        // extraPlayers is appended to the warning.
                        Toast.makeText(
                            activity,
                            getString(R.string.warning_has_goalkeeper) + extraPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id != -1 }.toList()[0].name,
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (choosedPlayer.position == "Goalkeeper" && extraPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id == -1 }.toList().isNotEmpty()) {
                        // The first open goalkeeper slot, id -1, is swapped for the tapped player,
                        // so extraPlayers keeps one entry per place.
                        extraPlayers.remove(extraPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id == -1 }.toList()[0])
                        extraPlayers.add(choosedPlayer)
                        // playgroundPosition "0-0" marks this player as filling the goalkeeper slot.
                        // The remove listener checks that mark to put an empty slot back.
                        choosedPlayer.playgroundPosition = "0-0"
                        // Only the tapped player is handed to the selected row; the slot swap
                        // above touches extraPlayers alone.
                        selectedAdapter.setPlayers(arrayListOf(choosedPlayer), true)

                        requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE

                        currentSelectedPlayers = selectedAdapter.players
                        //delete from choose player list
                        playersAdapter.players.removeAt(
                            requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(view)
                        )
                        playersAdapter.notifyItemRemoved(
                            requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(
                                view
                            )
                        )
                        // Same counter over 11 as in the other branches.
                        requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 11 + " " + getString(R.string.selected_players)
                        savedSelectedPlayers = selectedAdapter.players
                    } else {
                        // A non-goalkeeper, or a goalkeeper when extraPlayers holds no goalkeeper
                        // entry at all, is added with no slot bookkeeping.
                        selectedAdapter.setPlayers(arrayListOf(choosedPlayer), true)

                        requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE

                        currentSelectedPlayers = selectedAdapter.players
                        //delete from choose player list
                        playersAdapter.players.removeAt(
                            requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(view)
                        )
                        playersAdapter.notifyItemRemoved(
                            requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(
                                view
                            )
                        )
                        requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 11 + " " + getString(R.string.selected_players)
                        savedSelectedPlayers = selectedAdapter.players
                    }
                } else if (choosedPlayer.position == "Goalkeeper" && savedSelectedPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id != -1 }.toList().isNotEmpty()) {
                    // With no extra players the goalkeeper checks run on savedSelectedPlayers
                    // instead, and a real goalkeeper already there blocks the tap, with his name
                    // shown.
                    Toast.makeText(
                        activity,
                        getString(R.string.warning_has_goalkeeper) + savedSelectedPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id != -1 }.toList()[0].name,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (choosedPlayer.position == "Goalkeeper" && savedSelectedPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id == -1 }.toList().isNotEmpty()) {
                    // The open goalkeeper entry in savedSelectedPlayers is swapped for the tapped
                    // player, who is marked for place "0-0".
                    savedSelectedPlayers.remove(savedSelectedPlayers.asSequence().filter { it.position == "Goalkeeper" && it.id == -1 }.toList()[0])
                    savedSelectedPlayers.add(choosedPlayer)
                    choosedPlayer.playgroundPosition = "0-0"
                    selectedAdapter.setPlayers(
                        arrayListOf(
                            choosedPlayer
                        ), true)

                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE

                    currentSelectedPlayers = selectedAdapter.players
                    //delete from choose player list
                    playersAdapter.players.removeAt(
                        requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(view)
                    )
                    playersAdapter.notifyItemRemoved(
                        requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(
                            view
                        )
                    )
                    requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 11 + " " + getString(R.string.selected_players)
                    savedSelectedPlayers = selectedAdapter.players
                } else {
                    // The default case with room left and no goalkeeper conflict: the player is
                    // added and the counter and savedSelectedPlayers are updated.
                    selectedAdapter.setPlayers(
                        arrayListOf(
                            choosedPlayer
                        ), true)

                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.GONE

                    currentSelectedPlayers = selectedAdapter.players
                    //delete from choose player list
                    playersAdapter.players.removeAt(
                        requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(view)
                    )
                    playersAdapter.notifyItemRemoved(
                        requireView().findViewById<RecyclerView>(R.id.choosePlayersRV).getChildAdapterPosition(
                            view
                        )
                    )
                    requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 11 + " " + getString(R.string.selected_players)
                    savedSelectedPlayers = selectedAdapter.players
                }
            }
        }
        // Removes a player from the selected row, records the place it leaves empty, and gives the
        // player back to the choose row when it belongs to the loaded team.
        selectedAdapter.setOnDeleteClick { view ->
            if (requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).getChildAdapterPosition(view) != -1) {
                //delete from selected list
                val playerPosition =
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).getChildAdapterPosition(view)
                // The row index is read before any list changes, so choosedPlayer is the tapped
                // entry.
                val choosedPlayer =
                    selectedAdapter.players[playerPosition]
                if (extraPlayers.isNotEmpty()) {
                    // This reads as (playgroundPosition "0-0" and a real id) or (a real id and
                    // a goalkeeper), since && binds tighter than ||. An empty slot with id -1 is
                    // never replaced by another empty slot.
                    if (choosedPlayer.playgroundPosition == "0-0" && choosedPlayer.id != -1 || choosedPlayer.id != -1 && choosedPlayer.position == "Goalkeeper") {
                        // leave an empty goalkeeper slot in place of the removed player
                        extraPlayers.remove(choosedPlayer)
                        // The new slot keeps the removed player's captain flag and place "0-0", so
                        // a later goalkeeper tap finds it by id -1.
                        extraPlayers.add(TeamsData(id = -1, name = "", position = "Goalkeeper", captain = choosedPlayer.captain, image = "", playgroundPosition = "0-0"))
                    } else if (choosedPlayer.playgroundPosition != "") {
                        // Any other player with a place on the pitch has that place recorded as
                        // emptied.
                        emptiedPositions.add(choosedPlayer.playgroundPosition)
                    }
                } else {
                    if (choosedPlayer.position == "Goalkeeper") {
                        // A copy, so the selected row's own list loses only the player removed below
                        // and shows no empty slot.
                        savedSelectedPlayers = ArrayList(savedSelectedPlayers)
                        // Removes the goalkeeper from the copy and puts an id -1 goalkeeper slot
                        // in his place.
                        savedSelectedPlayers.remove(choosedPlayer)
                        savedSelectedPlayers.add(TeamsData(id = -1, name = "", position = "Goalkeeper", captain = choosedPlayer.captain, image = "", playgroundPosition = "0-0"))
                    } else if (choosedPlayer.playgroundPosition != "") {
                        emptiedPositions.add(choosedPlayer.playgroundPosition)
                    }
                }
                // removeAt returns the removed entry, used below for the emptied-place check.
                val removedPlayer = selectedAdapter.players.removeAt(
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).getChildAdapterPosition(view)
                )
                selectedAdapter.notifyItemRemoved(
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).getChildAdapterPosition(
                        view
                    )
                )

                // An empty row falls back to the choose-players prompt.
                if (selectedAdapter.players.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.selectedPlayersRV).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.choosePlayersTV).visibility = View.VISIBLE
                }

                // The counter's maximum follows the mode: 1 when HomeActivity.editingLineup is
                // true, else 11.
                if (HomeActivity.editingLineup) {
                    requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 1 + " " + getString(R.string.player)
                } else {
                    requireView().findViewById<TextView>(R.id.title_2).text = selectedAdapter.players.size.toString() + "/" + 11 + " " + getString(R.string.selected_players)
                }
                // From here savedSelectedPlayers is the same list object as the adapter's players,
                // so a change to one shows in the other; after a goalkeeper's removal above from a
                // team's line-up it stays the copy with his empty slot (a single slot keeps none).
                if (extraPlayers.isNotEmpty() || choosedPlayer.position != "Goalkeeper" || HomeActivity.editingLineup) savedSelectedPlayers = selectedAdapter.players

                // A place recorded above is not recorded twice.
                if (removedPlayer.playgroundPosition != "" && !emptiedPositions.contains(removedPlayer.playgroundPosition)) {
                    // Records the removed player's place here only when the branches above have
                    // not done it already.
                    emptiedPositions.add(removedPlayer.playgroundPosition)
                }
                // A player is returned only when an entry with his id is in the loaded team's
                // list; players from other teams are not added to this team's row.
                if (availablePlayers.isNotEmpty() && availablePlayers.asSequence().filter { it.id == choosedPlayer.id }.toMutableList().isNotEmpty()) {
                    // Inserted at the front of the choose row, and the whole row is redrawn.
                    playersAdapter.players.add(0, choosedPlayer)
                    playersAdapter.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Applies the filter picked in ChooseDialogActivity and starts the matching team load.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, a cancelled dialog or a missing Intent are ignored.
        if (requestCode == Companion.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The result list must be present in the Intent, since the !! throws otherwise; an
            // empty list changes nothing.
            if (data.getStringArrayListExtra(ChooseDialogActivity.getNewSelectedDataKey())!!.isNotEmpty()) {
                val result =
                    data.getStringArrayListExtra(ChooseDialogActivity.getNewSelectedDataKey())!!
                // The sheet is expanded so the new team list is visible.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // The list holds the league id at 0, the country id at 1, the my-teams flag as
                // "true" or "false" at 2, and the league and country names at 3 and 4.
                filterLeagueName = result[3]
                filterCountryName = result[4]
                // Both values 0 means no league or country was chosen. Flag true lists the saved
                // teams, followed by a link's match teams. Flag false reloads all teams. Either way
                // the team selection is cleared.
                if (result[0].toInt() == 0 && result[1].toInt() == 0) {
                    if (result[0].toInt() == 0 && result[1].toInt() == 0 && result[2].toBoolean()) {
                        filterLeagueId = result[0].toInt()
                        filterCountryId = result[1].toInt()
                        filterMyTeamsFlag = if (result[2].toBoolean()) 1 else 0
                        // lineupPlayers.value is null until that LiveData has emitted, and orEmpty
                        // passes an empty list in that case.
                        lineupViewModel.loadAllTeams(lineupViewModel.lineupPlayers.value.orEmpty())
                        selectedTeamId = -1
                    } else if (result[0].toInt() == 0 && result[1].toInt() == 0 && !result[2].toBoolean()) {
                        filterLeagueId = result[0].toInt()
                        filterCountryId = result[1].toInt()
                        filterMyTeamsFlag = 0
                        lineupViewModel.loadPopularTeams(false)
                        selectedTeamId = -1
                    }
                } else {
                    // With a league or country chosen, the ids and flag are stored for the next
                    // dialog launch, and selectedTeamId is kept.
                    filterLeagueId = result[0].toInt()
                    filterCountryId = result[1].toInt()
                    filterMyTeamsFlag = if (result[2].toBoolean()) 1 else 0

                    // The filtered teams come back through one of the team observers, which
                    // rebuild the team list and its label.
                    lineupViewModel.loadFilteredTeams(result[0].toInt(), result[1].toInt(), result[2].toBoolean())
                }
            }
        }
    }

    /**
     * Inflates the layout and reads the sheet behaviour from bottomSheetRoot into the static
     * field, before onViewCreated runs setupViews.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        root = inflater.inflate(R.layout.fragment_players, container, false)
        bottomSheetBehavior = BottomSheetBehavior.from(root.findViewById<LinearLayout>(R.id.bottomSheetRoot))
        return root
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * setupViews starts the first load before the observers exist; LiveData hands its latest value
     * to a new observer, so that result still reaches observeViewModel's observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        setupAdapters()
    }

    fun showChangeHint() {
        // The hint shows only when the activity's flag is not yet set, and the flag is set right
        // after, so it appears once.
        if (!(requireActivity() as EditLineUpActivity).isChangeHint()) {
            TapTargetView.showFor(
                requireActivity(),
                createTapTarget(requireView().findViewById<TextView>(R.id.changeTV), getString(R.string.change_hint)),
                SwipeCallback()
            )
            (requireActivity() as EditLineUpActivity).setChangeHint(true)
        }
    }

    fun showSearchBar() {
        if (requireView().findViewById<RelativeLayout>(R.id.search_bar_view) != null) {
            // The circular reveal API is available from API level 21; older devices simply show
            // the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val cx: Int =
                    requireView().findViewById<RelativeLayout>(R.id.search_bar_view).width / 2
                val cy: Int =
                    requireView().findViewById<RelativeLayout>(R.id.search_bar_view).height / 2
                // The radius from the centre to a corner is half the diagonal. Example: a 400 by
                // 100 bar gives cx 200, cy 50 and a radius of about 206.2.
                val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
                ViewAnimationUtils.createCircularReveal(
                    requireView().findViewById(R.id.search_bar_view),
                    cx,
                    cy,
                    -0f,
                    finalRadius
                ).start()
                // The bar is made visible right after the animation starts.
                requireView().findViewById<RelativeLayout>(R.id.search_bar_view).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.search_bar_view).visibility = View.VISIBLE
            }
            // Focus and the keyboard go to the search field, so typing starts at once.
            requireView().findViewById<EditText>(R.id.searchET).requestFocus()
            InputLocaleHelper.showKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.searchET))
        }
    }

    fun getFilterMyTeamsFlag(): Int {
        return filterMyTeamsFlag
    }

    fun getFilterLeagueName(): String {
        return filterLeagueName
    }

    /**
     * Returns -1 unless the activity was started with a URI carrying team ids.
     */
    fun getTeam1Id(): Int {
        return team1Id
    }

    fun getTeam2Id(): Int {
        return team2Id
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    fun getLoadedTeams(): List<TeamsData> {
        return loadedTeams
    }

    fun getFilterCountryId(): Int {
        return filterCountryId
    }

    fun getFilterLeagueId(): Int {
        return filterLeagueId
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Returns -1 when no team is picked.
     */
    fun getSelectedTeamId(): Int {
        return selectedTeamId
    }

    fun isMyTeamSelected(): Boolean {
        return isMyTeamSelected
    }

    fun setMyTeamSelected(myTeamSelected: Boolean) {
        isMyTeamSelected = myTeamSelected
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * Stores the reference as given; the searchResults observer later hands it to teamsAdapter
     * when the search box is empty.
     */
    fun setLoadedTeams(loadedTeams: List<TeamsData>) {
        this.loadedTeams = loadedTeams
    }

    fun setSelectedTeamId(selectedTeamId: Int) {
        this.selectedTeamId = selectedTeamId
    }

    /**
     * The current team's players before filtering, as last emitted on teamPlayers.
     */
    fun getAvailablePlayers(): List<TeamsData> {
        return availablePlayers
    }

    fun setAvailablePlayers(availablePlayers: List<TeamsData>) {
        this.availablePlayers = availablePlayers
    }

    /**
     * Returns the live list, so changes made by a caller show up in the click and delete rules
     * here.
     */
    fun getExtraPlayers(): MutableList<TeamsData> {
        return extraPlayers
    }

    fun getFilterCountryName(): String {
        return filterCountryName
    }
}
