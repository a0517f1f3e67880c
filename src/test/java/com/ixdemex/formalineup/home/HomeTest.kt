/*
 * Drives Home and Splash end to end under Robolectric through the helpers AppTestBase provides
 * (dao, launch, waitFor, idle, app, launcherIntent). Each test seeds the Room database and
 * AppPreferences with storeTeam, then opens Home with openHome, which waits until the pitch is
 * drawn. The pitch and slot helpers read player names back out of rows_container. The choose
 * helper drives a popup menu and confirms its dialog. Results are checked in the views, in the DAO
 * and in the preferences, so the database, the preferences and the stub server's JSON are shared
 * state between steps.
 */
package com.ixdemex.formalineup.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.AppPreferences
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.ui.splash.SplashActivity
import com.ixdemex.winjibug.laidOut
import com.ixdemex.winjibug.ui.dialog.BugSavvyDialogActivity
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home's jobs through the launched screens: the start and the technical-issue switch from the launcher, a stored team's pitch, delete, slot menu and saved image, and the deep links. */
class HomeTest : AppTestBase() {
    /**
     * Resolved from Koin's global context on every access, so the test reads and writes the same
     * AppPreferences instance the app uses.
     */
    private val prefs get() = GlobalContext.get().koin.get<AppPreferences>()

    /** A 4-4-2 team as the line-up editor stores it: places "row-column", the keeper at "0-0". */
    private fun storeTeam(name: String = "Reds", formation: String = "4-4-2"): Int {
        // The insert runs on the io scheduler and blockingGet waits for the new row id, which then
        // serves as the players' teamId.
        val id = dao.insertTeam(TeamEntity(teamName = name, formation = formation)).subscribeOn(Schedulers.io()).blockingGet().toInt()
        val players = listOf("Keeper" to 0) + (1..4).map { "D$it" to 1 } + (1..4).map { "M$it" to 2 } + (1..2).map { "A$it" to 3 }
        val rows = mutableMapOf<Int, Int>()
        // rows counts players per line. merge returns the new count, so minus one gives a 0-based
        // column: D1 gets "1-0" and D4 gets "1-3".
        dao.insertPlayers(players.mapIndexed { i, (name, forward) ->
            val col = rows.merge(forward, 1, Int::plus)!! - 1
            PlayerEntity(playerId = 100 + i, playerName = name, forward = forward, shirtNum = "${i + 1}", pgPosition = "$forward-$col", teamId = id)
        }).subscribeOn(Schedulers.io()).blockingAwait()
        prefs.setFirstOpen(false)
        // The team stored last becomes the one Home shows, which is why Reds, stored second in the
        // first test, opens first.
        prefs.setLastTeamSelected(id)
        prefs.setShowUpdate(true) // the update prompt (the stub offers a newer version) was shown before
        return id
    }

    /**
     * The pitch fills in asynchronously, so the activity is only returned once rows_container has
     * become visible.
     */
    private fun openHome(): HomeActivity = launch<HomeActivity>(HomeActivity.createIntent(app)).also { home ->
        waitFor("the pitch") { home.findViewById<View>(IdResources.rows_container).visibility == View.VISIBLE }
    }

    /** Names on the pitch, front row first, the keeper last. */
    private fun pitch(home: HomeActivity): List<List<String>> {
        // The expected lists below show the row order: A1 and A2 first and the keeper last, which
        // is the reverse of the forward numbers.
        val rows = home.findViewById<ViewGroup>(IdResources.rows_container)
        return (0 until rows.childCount).map { r ->
            val row = rows.getChildAt(r) as ViewGroup
            (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(IdResources.player_name_tv).text.toString() }
        }
    }

    /**
     * Flattens every row's slot views and returns the first whose name matches. first throws if no
     * slot carries that name.
     */
    private fun slot(home: HomeActivity, name: String): View {
        val rows = home.findViewById<ViewGroup>(IdResources.rows_container)
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
            .first { it.findViewById<TextView>(IdResources.player_name_tv).text == name }
    }

    /** Picks [item] in the popup menu on screen, then confirms its dialog. */
    private fun choose(item: Int) {
        // Runs pending main-thread work so the popup is attached before its window is searched.
        idle()
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(WindowManagerGlobal.getInstance()) as List<View>
        val list = windows.last().findList()!!
        // The position is looked up by MenuItem.itemId, so the click does not depend on the order
        // of the menu items.
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * A blocking DAO read; the DAO takes the team id as a Long.
     */
    private fun players(team: Int) = dao.getPlayersByTeam(team.toLong()).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun storedTeamsShowOnThePitchByFormation() {
        storeTeam("Blues", "4-3-3")
        storeTeam()
        val home = openHome()
        assertEquals("Reds", home.findViewById<TextView>(IdResources.teamNameTv).text)
        assertEquals("4-4-2", home.findViewById<TextView>(IdResources.formationTV).text)
        // The 4-4-2 layout: two attackers, four midfielders, four defenders, then the keeper.
        assertEquals(listOf(listOf("A1", "A2"), listOf("M1", "M2", "M3", "M4"), listOf("D1", "D2", "D3", "D4"), listOf("Keeper")), pitch(home))

        // laidOut forces a layout pass so the RecyclerView has child views to inspect, one per
        // stored team.
        val list = home.findViewById<RecyclerView>(IdResources.teamsRV).laidOut()
        assertEquals(2, list.childCount)
        list.getChildAt(0).findViewById<View>(IdResources.teamViewContainer).performClick()
        // A front row of three names tells 4-3-3 apart from 4-4-2's two, so this waits until Blues
        // is drawn.
        waitFor("the other team") { pitch(home).size == 4 && pitch(home)[0].size == 3 }
        assertEquals("Blues", home.findViewById<TextView>(IdResources.teamNameTv).text)
        // storeTeam places players as for 4-4-2, so under 4-3-3 the expected rows put M1 among the
        // three front names.
        assertEquals(listOf(listOf("M1", "A1", "A2"), listOf("M2", "M3", "M4"), listOf("D1", "D2", "D3", "D4"), listOf("Keeper")), pitch(home))

        // deleting the team picked in the list: Reds takes its place, now and when Home opens again
        home.findViewById<RecyclerView>(IdResources.teamsRV).laidOut().getChildAt(0).findViewById<View>(IdResources.editBtn).performClick()
        choose(R.id.delete)
        // Lets the delete and the reload that follows it finish before the title is read.
        idle()
        assertEquals("Reds", home.findViewById<TextView>(IdResources.teamNameTv).text)
        // A freshly opened Home also shows Reds, so the stored last-shown team was moved off the
        // deleted one.
        assertEquals("Reds", openHome().findViewById<TextView>(IdResources.teamNameTv).text)
    }

    @Test
    fun aLastShownTeamThatIsGoneGivesWayToTheFirstTeam() {
        storeTeam("Blues", "4-3-3")
        val reds = storeTeam() // stored as the team shown last
        // The entity carries only tid, which is enough to delete the last-shown team behind Home's
        // back.
        dao.deleteTeam(TeamEntity(tid = reds)).subscribeOn(Schedulers.io()).blockingAwait()
        val home = openHome()
        assertEquals("Blues 4-3-3", listOf(IdResources.teamNameTv, IdResources.formationTV).joinToString(" ") {
            home.findViewById<TextView>(it).text })
    }

    @Test
    fun deletingTheLastTeamRemovesItsPlayersAndShowsTheEmptyState() {
        val team = storeTeam()
        val home = openHome()
        val list = home.findViewById<RecyclerView>(IdResources.teamsRV).laidOut()
        list.getChildAt(0).findViewById<View>(IdResources.editBtn).performClick()
        choose(R.id.delete)
        // Waits on the database, not the screen, because the delete is asynchronous.
        waitFor("the delete") { dao.getAllTeams().subscribeOn(Schedulers.io()).blockingGet().isEmpty() }
        // The team's players go too, so no orphan player rows remain.
        assertEquals(emptyList<PlayerEntity>(), players(team))
        assertEquals(View.VISIBLE, home.findViewById<View>(IdResources.editLineupBtnStart).visibility)
        assertEquals(View.GONE, home.findViewById<View>(IdResources.rows_container).visibility)
        assertEquals(home.getString(R.string.app_name), home.findViewById<TextView>(IdResources.teamNameTv).text)
        // Deleting the only team puts the app back into its first-open state.
        assertTrue(prefs.isFirstOpen())
    }

    @Test
    fun removingAPlayerEmptiesHisSlot() {
        val team = storeTeam()
        val home = openHome()
        // The slot view is kept so the same view can be checked after the update.
        val slot = slot(home, "M2")
        slot.performClick()
        choose(R.id.deletePlayerV)
        // The removed player's row stays in the table with playerId set to -1 instead of being
        // deleted.
        waitFor("the update") { players(team).first { it.playerName == "M2" }.playerId == -1 }
        assertEquals(View.VISIBLE, slot.findViewById<View>(IdResources.addBtn).visibility)
        assertEquals("", slot.findViewById<TextView>(IdResources.player_name_tv).text)
        assertEquals("", players(team).first { it.playerName == "M2" }.shirtNum)
        assertTrue("M2" !in pitch(openHome()).flatten()) // still empty when Home loads the team again
    }

    @Test
    fun saveWritesThePitchToTheGalleryAndItsSnackbarOpensIt() {
        storeTeam()
        val image = ByteArrayOutputStream()
        // Registers a stream for the first image URI the save is expected to insert, so the bytes
        // the app writes land in image.
        shadowOf(app.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), image)
        val home = openHome()
        home.findViewById<View>(IdResources.saveBtn).performClick() // storage is asked for first; allowing it saves
        // The permission request shows up as an activity started for result, carrying
        // HomeActivity.requestCode.
        assertEquals(HomeActivity.requestCode, shadowOf(home).nextStartedActivityForResult.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // IntArray(2) answers both storage permissions asked for in home.permissions.
        home.onRequestPermissionsResult(HomeActivity.requestCode, home.permissions.toTypedArray(), IntArray(2) { PackageManager.PERMISSION_GRANTED })
        // The loader disappearing marks the end of the save.
        waitFor("the save") { home.findViewById<View>(IdResources.loaderView).visibility == View.GONE }
        // Checks the first four bytes of the PNG file signature. ISO-8859-1 maps each byte to
        // exactly one char.
        assertEquals("\u0089PNG", String(image.toByteArray().copyOf(4), Charsets.ISO_8859_1))
        home.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The snackbar's action opens a chooser to view the saved image.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun deepLinksOpenTheirScreens() {
        // With the language set to Arabic, Home must lay out right to left.
        prefs.setLang("ar") // laid out right to left
        // Splash receives the deep link as a VIEW intent and forwards it. The started activity is
        // read from Splash's shadow.
        val home = shadowOf(launch<SplashActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formalineup://app/Home")).setClass(app, SplashActivity::class.java))).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(View.LAYOUT_DIRECTION_RTL, launch<HomeActivity>(home).window.decorView.layoutDirection)
        val link = Uri.parse("formalineup://app/editPlayers?team1_id=1&team2_id=2")
        val edit = shadowOf(launch<SplashActivity>(Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity::class.java))).nextStartedActivity
        assertEquals(EditLineUpActivity::class.java.name, edit.component!!.className)
        // The editPlayers link reaches the line-up editor unchanged, query parameters included.
        assertEquals(link, edit.data)
    }

    @Test
    fun startReachesHomeWhichShowsTheTechnicalIssueDialogWhenTheSwitchIsOn() {
        // The launcher intent resolves through the manifest. Splash finishes itself after starting
        // Home.
        val splash = launch<Activity>(launcherIntent())
        assertTrue(splash is SplashActivity && splash.isFinishing)
        val home = launch<HomeActivity>(shadowOf(splash).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog()?.findViewById<View>(IdResources.ok_tv)) // no technical-issue dialog
        home.findViewById<View>(IdResources.report_issue_tv).performClick() // the SDK's report
        assertEquals(BugSavvyDialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // lineup.data is the stub server's features JSON. Setting technical_issue to 2 turns the
        // switch on for the next start.
        val feature = lineup.data.getAsJsonArray("features").map { it.asJsonObject }.first { it["key"].asString == "technical_issue" }
        feature.addProperty("value", 2)
        try {
            val again = launch<SplashActivity>(launcherIntent())
            // The flag is stored only once Splash has fetched the features, so Home is launched
            // after this.
            waitFor("the features") { prefs.isTechnicalIssue() }
            launch<HomeActivity>(shadowOf(again).nextStartedActivity)
            assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(IdResources.ok_tv) != null)
        } finally {
            // Restored in finally because the stub data is shared with later tests.
            feature.addProperty("value", 1)
        }
    }
}

/**
 * Depth-first search of a view tree; returns the first ListView found, or null if there is none.
 */
fun View.findList(): ListView? = this as? ListView
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findList() } }
