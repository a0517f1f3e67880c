/*
 * Runs the real app's screens under Robolectric to check the line-up editor end to end. It covers
 * creating and editing teams, filling one slot from Home, filtering and searching teams, the
 * goalkeeper and eleven-player rules, and the error pane shown when the server can't be reached.
 * The helpers launch each next activity from the shadow's queue of started intents, click
 * RecyclerView rows after scrolling them into view, and idle the looper until background results
 * arrive. HomeActivity keeps its selection and mode flags in statics, so tests reset them by hand
 * to act out a new process. Seeded and stored rows go through the DAO with blocking calls on the
 * io scheduler.
 */
package com.ixdemex.formalineup.edit

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.home.AppTestBase
import com.ixdemex.formalineup.ui.editLineUp.ChooseDialogActivity
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.editLineUp.fragments.PlayersFragment
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.ui.home.PlayerPopUpMenuListener
import com.ixdemex.formalineup.utils.getResourceUri
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The line-up editor's jobs, from Home through EditLineUpActivity and back, against the stub server. */
class EditLineupTest : AppTestBase() {
    /**
     * editingLineup is static, so a test that ends in single-slot mode would otherwise carry it
     * into the next test.
     */
    @After
    fun leaveSingleSlotMode() {
        HomeActivity.editingLineup = false
    }

    /**
     * Takes the next intent that the activity started, which must exist, and launches it; each
     * intent is consumed once, so calls must follow the order in which screens open.
     */
    private fun <T : Activity> next(from: Activity): T = launch(shadowOf(from).nextStartedActivity)

    private fun home(): HomeActivity = launch(Intent(app, HomeActivity::class.java))

    /**
     * Scrolls first so the row gets bound: an unbound position has no view holder, and the !!
     * would then throw. An id of 0 returns the row view itself instead of a child.
     */
    private fun <T : View> View.rvItem(rv: Int, pos: Int, id: Int): T {
        val list = findViewById<RecyclerView>(rv)
        list.scrollToPosition(pos)
        idle()
        val item = list.findViewHolderForAdapterPosition(pos)!!.itemView
        @Suppress("UNCHECKED_CAST")
        return if (id == 0) item as T else item.findViewById(id)
    }

    /** A stored 4-3-3 team, as the editor saves one; [emptySlot] holds no player. */
    private fun seedTeam(emptySlot: String? = null): TeamEntity {
        // tid is set from the row id the insert returns, because every player row needs it as its
        // team id.
        val team = TeamEntity(teamName = "Old Boys", formation = "4-3-3", playground = getResourceUri(R.drawable.garden_1))
        team.tid = dao.insertTeam(team).subscribeOn(Schedulers.io()).blockingGet().toInt()
        // Eleven 4-3-3 slots as row-column strings: the keeper in row 0, then rows of four, three
        // and three.
        val slots = listOf("0-0", "1-0", "1-1", "1-2", "1-3", "2-0", "2-1", "2-2", "3-0", "3-1", "3-2")
        dao.insertPlayers(slots.mapIndexed { i, s ->
            val empty = s == emptySlot
            // The slot's first digit becomes the player's fourth field, so the keeper gets 0 and
            // the defenders 1. An empty slot stores player id -1 and an empty name; for example,
            // emptySlot "1-2" turns the fourth entry, which would have been 204 "Old 3", into -1
            // with "".
            PlayerEntity(null, if (empty) -1 else 201 + i, if (empty) "" else "Old $i", s[0] - '0', "", "", s, team.tid!!)
        }).subscribeOn(Schedulers.io()).blockingAwait()
        HomeActivity.selectedTeamId = team.tid!! // Home shows it, as after a save
        return team
    }

    private fun players(edit: EditLineUpActivity): PlayersFragment {
        // Page 1 of the pager is the players tab, and exactly one PlayersFragment must be attached
        // after idling.
        edit.findViewById<ViewPager>(IdResources.viewPager).currentItem = 1
        idle()
        return edit.supportFragmentManager.fragments.filterIsInstance<PlayersFragment>().single()
    }

    private fun team(f: PlayersFragment, name: String) {
        // Waits until the team shows in the list, clicks its row, then waits for teamPlayers to
        // change identity, so the players list that follows belongs to this team.
        waitFor("team $name") { f.teamsAdapter.teams.any { it.name == name } }
        val before = f.lineupViewModel.teamPlayers.value
        f.requireView().rvItem<View>(R.id.teamsRV, f.teamsAdapter.teams.indexOfFirst { it.name == name }, IdResources.teamViewContainer)
            .performClick()
        waitFor("players of $name") { f.lineupViewModel.teamPlayers.value !== before }
    }

    private fun pick(f: PlayersFragment, name: String) {
        // Finds the row by player name and clicks its container; the editor may refuse the pick
        // with a toast instead of adding the player.
        f.requireView().rvItem<View>(R.id.choosePlayersRV, f.playersAdapter.players.indexOfFirst { it.name == name }, R.id.lineup_container)
            .performClick()
        idle()
    }

    private fun picked(f: PlayersFragment) = f.selectedAdapter.players.map { it.name }

    /**
     * Goalkeepers are told apart only by the position string; keeper() requires the loaded team to
     * have exactly one.
     */
    private fun outfield(f: PlayersFragment) = f.playersAdapter.players.filter { it.position != "Goalkeeper" }.map { it.name }

    private fun keeper(f: PlayersFragment) = f.playersAdapter.players.single { it.position == "Goalkeeper" }.name

    /** "Add player" in [slot]'s menu on Home: the editor in single-slot mode, on its players tab. */
    private fun addPlayerIn(home: HomeActivity, slot: PlayerEntity): PlayersFragment {
        // Runs the add-player item on a listener built here, with a menu inflated here, so the
        // popup itself never has to be shown.
        val menu = PopupMenu(home, home.findViewById(IdResources.rows_container)).apply { inflate(R.menu.player_popup_menu) }
        PlayerPopUpMenuListener(home, slot, home.findViewById(IdResources.rows_container)).onMenuItemClick(menu.menu.findItem(R.id.addNewPlayerV))
        val edit = next<EditLineUpActivity>(home)
        // Single-slot mode must open straight on the players tab, page 1.
        assertEquals(1, edit.findViewById<ViewPager>(IdResources.viewPager).currentItem)
        return players(edit)
    }

    /** Taps [view] as a finger does: down, then up. */
    private fun tap(view: View) {
        // Sent as real touch events at point (1, 1) instead of a performClick call, because the
        // formation field reacts to the touch.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        idle()
    }

    private fun applyAndGoHome(edit: EditLineUpActivity): HomeActivity {
        // Waits for the editor to finish and then launches the activity it started; callers take
        // that to be Home.
        edit.findViewById<Button>(IdResources.applyChangesBtn).performClick()
        waitFor("the save") { edit.isFinishing }
        return next(edit)
    }

    /**
     * Walks the rows container depth first, so names come out in on-screen row order; an empty
     * slot adds an empty string, as the keeperless checks below rely on.
     */
    private fun pitchNames(home: HomeActivity): List<String> {
        val names = mutableListOf<String>()
        fun walk(v: View) {
            if (v.id == IdResources.player_name_tv) names += (v as TextView).text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(home.findViewById<LinearLayout>(IdResources.rows_container))
        return names
    }

    @Test
    fun newTeamFromPickedPlayersShowsOnHome() {
        val home = home()
        // A team created this way gets the default name "Team 1". The whole loaded squad, keeper
        // included, is then picked in list order and must appear in the selected list in the same
        // order.
        home.findViewById<View>(IdResources.addNewTeamBtn).performClick()
        val edit = next<EditLineUpActivity>(home)
        val f = players(edit)
        waitFor("top picks") { f.teamsAdapter.teams.isNotEmpty() }
        assertEquals(edit.getString(R.string.top_picks), f.requireView().findViewById<TextView>(R.id.league_nameTV).text.toString())
        team(f, "Northfield United")
        val squad = f.playersAdapter.players.map { it.name }
        val northKeeper = keeper(f)
        squad.forEach { pick(f, it) }
        assertEquals(squad, picked(f))

        val back = applyAndGoHome(edit)
        waitFor("the new team on Home") { pitchNames(back).size == 11 }
        assertEquals("Team 1", back.findViewById<TextView>(IdResources.teamNameTv).text.toString())
        assertEquals(squad.toSet(), pitchNames(back).toSet())

        // a new process: the statics start over, the database stays; the keeper is in goal, and his slot takes a keeper only
        HomeActivity.isMatchSettingEnabled = false
        HomeActivity.selectedTeamId = -1
        val restarted = home()
        waitFor("the team after a restart") { pitchNames(restarted).size == 11 }
        // The keeper comes last in the walk, so his row is the last drawn on the pitch.
        assertEquals(northKeeper, pitchNames(restarted).last())
        // Reads the keeper's stored row so that his slot's menu can be opened on Home.
        val goal = dao.getPlayersByTeam(HomeActivity.selectedTeam.tid!!.toLong()).subscribeOn(Schedulers.io()).blockingGet().single { it.playerName == northKeeper }
        val slotEditor = addPlayerIn(restarted, goal)
        team(slotEditor, "Riverside City")
        val riversideKeeper = keeper(slotEditor)
        // An outfield player offered for the keeper's slot is refused with the select-goalkeeper
        // toast.
        pick(slotEditor, outfield(slotEditor).first())
        assertEquals(restarted.getString(R.string.select_goalkeeper), ShadowToast.getTextOfLatestToast())
        pick(slotEditor, riversideKeeper)
        assertEquals(listOf(riversideKeeper), picked(slotEditor))
        // removed again, nothing is picked: the slot's keeper is not replaced by an empty one
        slotEditor.requireView().rvItem<View>(R.id.selectedPlayersRV, 0, IdResources.deleteIV).performClick()
        slotEditor.requireActivity().findViewById<Button>(IdResources.applyChangesBtn).performClick()
        assertEquals(restarted.getString(R.string.select_player), ShadowToast.getTextOfLatestToast())

        // seven outfield picks and no keeper: after a restart the seven stand in their rows and the goal stays empty
        HomeActivity.editingLineup = false
        restarted.findViewById<View>(IdResources.addNewTeamBtn).performClick()
        val second = next<EditLineUpActivity>(restarted)
        val keeperless = players(second)
        team(keeperless, "Riverside City")
        // Only seven outfield players are picked, and the save still goes through with fewer than
        // eleven and no keeper.
        val seven = outfield(keeperless).take(7).onEach { pick(keeperless, it) }
        applyAndGoHome(second)
        HomeActivity.isMatchSettingEnabled = false
        HomeActivity.selectedTeamId = -1
        val again = home()
        waitFor("the keeperless team after a restart") { pitchNames(again).size == 11 }
        // Eleven places are shown: the seven names plus empty places, which collapse to one empty
        // string in the set.
        assertEquals(seven.toSet() + "", pitchNames(again).toSet())
        assertEquals("", pitchNames(again).last())
    }

    @Test
    fun editTeamNameFormationPlaygroundAndPlayer() {
        seedTeam()
        val home = home()
        waitFor("the stored team") { pitchNames(home).size == 11 }
        // Opens the editor on the seeded team, which Home shows because seedTeam set
        // selectedTeamId.
        home.findViewById<View>(IdResources.editLineupBtn).performClick()
        val edit = next<EditLineUpActivity>(home)
        val settings = edit.findViewById<View>(IdResources.settingBottomSheetRoot)
        settings.findViewById<EditText>(IdResources.teamNameTV).setText("New Boys")
        tap(settings.findViewById(IdResources.formationT_v)) // one tap opens the formation dialog
        // Item 8 of the formation list is the one that sets 4-4-2, as the next assert checks.
        ShadowDialog.getLatestDialog().findViewById<View>(IdResources.formation_rv).rootView.rvItem<View>(IdResources.formation_rv, 8, 0).performClick()
        assertEquals("4-4-2", settings.findViewById<TextView>(IdResources.formationT_v).text.toString())

        val f = players(edit)
        waitFor("the stored line-up") { f.selectedAdapter.players.size == 11 }
        // Page 2 is the playground tab; picking item 2 must store the garden3 drawable, as checked
        // after the save.
        edit.findViewById<ViewPager>(IdResources.viewPager).currentItem = 2
        idle()
        edit.findViewById<View>(IdResources.playgroundRV).rvItem<View>(IdResources.playgroundRV, 2, IdResources.container).performClick()
        // swap a defender for another team's
        f.requireView().rvItem<View>(R.id.selectedPlayersRV, 1, IdResources.deleteIV).performClick()
        idle()
        team(f, "Riverside City")
        val newcomer = f.playersAdapter.players.first { it.position == "Defender" }.name
        pick(f, newcomer)

        val back = applyAndGoHome(edit)
        // Waits for the newcomer's name, because the save and Home's reload finish on other
        // threads.
        waitFor("the edited team on Home") { pitchNames(back).contains(newcomer) }
        assertEquals("New Boys", back.findViewById<TextView>(IdResources.teamNameTv).text.toString())
        assertEquals("4-4-2", back.findViewById<TextView>(IdResources.formationTV).text.toString())
        val stored = dao.getAllTeams().subscribeOn(Schedulers.io()).blockingGet().single()
        assertEquals(getResourceUri(R.drawable.garden3), stored.playground)
        assertEquals(11, pitchNames(back).size)
        // Index 1 of the selected list was Old 1, the first defender, and the newcomer took his
        // place.
        assertTrue("Old 1" !in pitchNames(back))
    }

    @Test
    fun removedPlayerLeavesOneEmptyPlace() {
        val team = seedTeam()
        val edit = launch<EditLineUpActivity>(EditLineUpActivity.createIntent(app, team))
        val f = players(edit)
        waitFor("the stored line-up") { f.selectedAdapter.players.size == 11 }
        // A removal with no replacement keeps the row: the save writes player id -1 in slot 1-0
        // and still stores eleven rows.
        f.requireView().rvItem<View>(R.id.selectedPlayersRV, picked(f).indexOf("Old 1"), IdResources.deleteIV).performClick()
        applyAndGoHome(edit)
        val rows = dao.getPlayersByTeam(team.tid!!.toLong()).subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(listOf(-1), rows.filter { it.pgPosition == "1-0" }.map { it.playerId })
        assertEquals(11, rows.size)
    }

    @Test
    fun fillOneSlotFromHome() {
        val team = seedTeam(emptySlot = "1-2")
        val home = home()
        waitFor("the stored team") { pitchNames(home).size == 11 }
        // The slot to fill is the only row with player id -1.
        val slot = dao.getPlayersByTeam(team.tid!!.toLong()).subscribeOn(Schedulers.io()).blockingGet().single { it.playerId == -1 }
        val f = addPlayerIn(home, slot)
        val edit = f.requireActivity() as EditLineUpActivity
        team(f, "Riverside City")
        pick(f, keeper(f)) // a goalkeeper can't take a defender's slot
        assertEquals(edit.getString(R.string.warning_has_goalkeeper), ShadowToast.getTextOfLatestToast())
        val newcomer = outfield(f).first()
        pick(f, newcomer)
        pick(f, outfield(f).first()) // one slot, one player
        assertEquals(edit.getString(R.string.only_one_player), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(newcomer), picked(f))

        val back = applyAndGoHome(edit)
        waitFor("the filled slot on Home") { pitchNames(back).contains(newcomer) }
        // The same row is updated in place: reading it by its old id gives the new name and the
        // unchanged position 1-2.
        val row = dao.getPlayerById(slot.id!!).subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(newcomer, row.playerName)
        assertEquals("1-2", row.pgPosition)
        // A save made from single-slot mode leaves editingLineup off.
        assertTrue(!HomeActivity.editingLineup)
    }

    @Test
    fun filterByLeagueCountryAndMyTeams() {
        seedTeam()
        // A TeamEntity with id -1 and empty fields opens the editor on a new, unsaved team.
        val edit = launch<EditLineUpActivity>(EditLineUpActivity.createIntent(app, TeamEntity(-1, "", "", "", "")))
        val f = players(edit)
        waitFor("top picks") { f.teamsAdapter.teams.isNotEmpty() }
        // One round of the choose dialog: click change, launch the requested activity, wait until
        // both spinners hold more than one entry, apply the choices, then pass the dialog's result
        // back to the editor as RESULT_OK.
        fun filter(choices: ChooseDialogActivity.() -> Unit) {
            f.requireView().findViewById<View>(R.id.changeTV).performClick()
            val request = shadowOf(edit).nextStartedActivityForResult
            val choose = launch<ChooseDialogActivity>(request.intent)
            waitFor("leagues and countries") { choose.leagueSpinnerAdapter.count > 1 && choose.countriesSpinnerAdapter.count > 1 }
            choose.choices()
            choose.findViewById<View>(IdResources.applyBtn).performClick()
            assertTrue(choose.isFinishing)
            shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(choose).resultIntent)
        }
        filter { findViewById<View>(IdResources.switch_button).performClick(); idle() } // "My teams" alone
        waitFor("my teams") { f.teamsAdapter.teams.map { it.name } == listOf("Old Boys") }
        assertEquals("Filter \"My teams\" :", f.requireView().findViewById<TextView>(R.id.league_nameTV).text.toString())
        // The league and country names are looked up in the adapters' lists, so the chosen
        // position follows the server data.
        filter { // the switch stays on
            findViewById<Spinner>(IdResources.leagueSpinner).setSelection(leagueSpinnerAdapter.leagues.indexOfFirst { it.name == "La Liga" })
            findViewById<Spinner>(IdResources.countrySpinner).setSelection(countriesSpinnerAdapter.countries.indexOfFirst { it.name == "Spain" })
        }
        waitFor("filtered teams") { f.teamsAdapter.teams.map { it.name } == listOf("Old Boys", "Costa Real", "Atletico Sierra") }
        assertEquals("Filter \"La Liga, Spain\" :", f.requireView().findViewById<TextView>(R.id.league_nameTV).text.toString())
        team(f, "Old Boys") // my team's players come from the database
        assertEquals((0..10).map { "Old $it" }.toSet(), f.playersAdapter.players.map { it.name }.toSet())
        // a league and a country chosen once that the lists no longer hold: the dialog opens on "all"
        val stale = launch<ChooseDialogActivity>(ChooseDialogActivity.createIntent(app, 999, 998, 0))
        waitFor("leagues and countries") { stale.leagueSpinnerAdapter.count > 1 && stale.countriesSpinnerAdapter.count > 1 }
        stale.findViewById<View>(IdResources.applyBtn).performClick()
        assertEquals(listOf("0", "0"), shadowOf(stale).resultIntent.getStringArrayListExtra(ChooseDialogActivity.getNewSelectedDataKey())!!.take(2))
    }

    @Test
    fun searchTeamsByLetter() {
        val edit = launch<EditLineUpActivity>(EditLineUpActivity.createIntent(app, TeamEntity(-1, "", "", "", "")))
        val f = players(edit)
        waitFor("top picks") { f.teamsAdapter.teams.isNotEmpty() }
        f.requireView().findViewById<View>(R.id.iv_search).performClick()
        // Typing "Nile" narrows the team list to the one match the server returns.
        f.requireView().findViewById<EditText>(R.id.searchET).setText("Nile")
        waitFor("search results") { f.teamsAdapter.teams.map { it.name } == listOf("Nile Stars") }
    }

    @Test
    fun unreachableServerShowsTheConnectionErrorPane() {
        val url = System.getProperty("formalineup.api.url")
        // Port 1 on localhost refuses connections, so every request fails. The old url is put back
        // in finally, because the property is shared with later tests.
        System.setProperty("formalineup.api.url", "http://127.0.0.1:1/")
        try {
            val f = players(launch(EditLineUpActivity.createIntent(app, TeamEntity(-1, "", "", "", ""))))
            waitFor("the error pane") { f.requireView().findViewById<View>(R.id.connection_errors_container).visibility == View.VISIBLE }
            assertEquals(f.getString(R.string.something_went_wrong) + f.getString(R.string.swipe_to_refresh),
                f.requireView().findViewById<TextView>(R.id.connection_errors_tv).text.toString())
            // The players bottom sheet stays hidden while the error pane shows.
            assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.bottomSheetRoot).visibility)
            // the filter's clear button before its leagues and countries have come
            f.requireView().findViewById<View>(R.id.changeTV).performClick()
            val choose = launch<ChooseDialogActivity>(shadowOf(f.requireActivity()).nextStartedActivityForResult.intent)
            choose.findViewById<View>(IdResources.clear_fields_iv).performClick()
            // Clearing before the lists have arrived leaves the league adapter empty instead of
            // failing.
            assertEquals(0, choose.leagueSpinnerAdapter.count)
        } finally {
            System.setProperty("formalineup.api.url", url)
        }
    }

    @Test
    fun goalkeeperAndElevenPlayerRulesRefuseWrongPicks() {
        val edit = launch<EditLineUpActivity>(EditLineUpActivity.createIntent(app, TeamEntity(-1, "", "", "", "")))
        val f = players(edit)
        // Compares the latest toast with a string resource plus an optional suffix; the
        // has-goalkeeper warning, for example, ends with the current keeper's name.
        fun refused(text: Int, extra: String = "") =
            assertEquals(edit.getString(text) + extra, ShadowToast.getTextOfLatestToast())
        team(f, "Northfield United")
        val north = outfield(f)
        val northKeeper = keeper(f)
        north.forEach { pick(f, it) }
        team(f, "Riverside City")
        pick(f, outfield(f).first()) // ten outfield players: the eleventh must be a goalkeeper
        refused(R.string.warning_no_goalkeeper)
        val riversideKeeper = keeper(f)
        pick(f, riversideKeeper)
        assertEquals(11, picked(f).size)
        pick(f, outfield(f).first())
        refused(R.string.players_completed)
        // with room again, a second goalkeeper is still refused
        repeat(2) { f.requireView().rvItem<View>(R.id.selectedPlayersRV, 0, IdResources.deleteIV).performClick(); idle() }
        team(f, "Northfield United")
        pick(f, northKeeper)
        refused(R.string.warning_has_goalkeeper, riversideKeeper)
        // Two removals from eleven leave nine, and the refused keeper was not added.
        assertEquals(9, picked(f).size)
        // removing the keeper, not last in the row, removes him only; a keeper picked next is added once
        fun remove(name: String) = f.requireView().rvItem<View>(R.id.selectedPlayersRV, picked(f).indexOf(name), IdResources.deleteIV).performClick().also { idle() }
        pick(f, north[0])
        // One more pick makes ten; the list without the keeper is what must remain after he is
        // removed.
        val left = picked(f) - riversideKeeper
        remove(riversideKeeper)
        assertEquals(left, picked(f))
        pick(f, northKeeper)
        // The new keeper is appended at the end of the list, and only once.
        assertEquals(left + northKeeper, picked(f))
        // without a keeper, the eleventh player must still be one
        remove(northKeeper)
        pick(f, north[1])
        team(f, "Riverside City")
        pick(f, outfield(f).first())
        refused(R.string.warning_no_goalkeeper)
        pick(f, riversideKeeper)
        // The refused outfield pick left the list unchanged, so only north[1] and the keeper were
        // added.
        assertEquals(left + north[1] + riversideKeeper, picked(f))
    }
}
