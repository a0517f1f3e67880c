/*
 * Exercises player editing, the rate bar, the update download, the social links, ads, the
 * interstitial countdown and pushes through launched activities and the FCM service, against the
 * stub servers. Tests seed the database with storeTeam and read the pitch through slots, names and
 * slot. Time-driven features are moved along with later, which advances the main looper's clock.
 * deviceStorage runs before every test so that external-storage paths and FileProvider's cached
 * path strategies belong to the current test. Static App state (snackbar, timerSubject) and
 * HomeActivity.selectedTeamId are read and set directly.
 */
package com.ixdemex.formalineup.player

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.RemoteMessage
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.AppPreferences
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.data.fcm.MyFirebaseMessagingService
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.home.AppTestBase
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.editePlayer.EditPlayerActivity
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.utils.TimerService
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/** The player editor, rating bar, update, social links, ads and pushes through the launched screens and the FCM service, against the stub servers. */
class PlayerJobsTest : AppTestBase() {

    /** A team "Reds" (4-3-3) of 11 players, the goalkeeper in slot 0-0; returns its id. */
    private fun storeTeam(): Int {
        // Inserts the team and blocks on the io scheduler for its id.
        val id = dao.insertTeam(TeamEntity(teamName = "Reds", formation = "4-3-3")).subscribeOn(Schedulers.io()).blockingGet().toInt()
        // Pairs of (line, player count): 1 keeper plus 4, 3 and 3 gives 11 players.
        val rows = listOf(0 to 1, 1 to 4, 2 to 3, 3 to 3)
        dao.insertPlayers(rows.flatMap { (line, n) -> (0 until n).map { i ->
            PlayerEntity(playerId = 100 + line * 10 + i, playerName = "P$line$i", forward = line, shirtNum = "$line$i",
                pgPosition = "$line-$i", teamId = id)
        } }).subscribeOn(Schedulers.io()).blockingAwait()
        return id
    }

    /**
     * Every slot view on the pitch, row by row.
     */
    private fun slots(home: HomeActivity): List<View> {
        val rows = home.findViewById<ViewGroup>(IdResources.rows_container)
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map(row::getChildAt) } }
    }

    private fun names(home: HomeActivity) = slots(home).map { it.findViewById<TextView>(IdResources.player_name_tv).text.toString() }

    /**
     * single throws if the name is missing or appears more than once.
     */
    private fun slot(home: HomeActivity, name: String) = slots(home).single { it.findViewById<TextView>(IdResources.player_name_tv).text == name }

    private val prefs get() = GlobalContext.get().koin.get<AppPreferences>()

    /**
     * Advances the main looper's clock, running any timers due within the given seconds.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Public folders inside external storage, as on a device; FileProvider forgets the last test's paths. */
    @Before
    fun deviceStorage() {
        // The public directories (Downloads included) now resolve under the external-storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun editedPlayerWithGalleryPhotoShowsOnHomeAndTheScreenLoadsItsBanner() {
        // Sets the static team id Home reads directly, without going through the preferences.
        HomeActivity.selectedTeamId = storeTeam()
        val home = launch<HomeActivity>(HomeActivity.createIntent(app))
        waitFor("pitch") { "P21" in names(home) }
        slot(home, "P21").performClick()
        idle()
        // Item 0 of the slot's popup opens the player editor.
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        menu.performItemClick(menu, 0, 0)
        waitFor("editor") { shadowOf(home).peekNextStartedActivity() != null }
        val editor = launch<EditPlayerActivity>(shadowOf(home).nextStartedActivity)

        // the photo: a picked gallery image is copied into the cache
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = File(Environment.getExternalStorageDirectory(), "face.png")
        // A 4x4 PNG written to external storage stands in for the gallery image.
        picked.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        editor.findViewById<View>(IdResources.uploadImagev).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick result carries a content URI from the app's FileProvider authority.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(app, "com.ixdemex.formalineup.provider", picked)))
        // The editor copies the picked file into the cache under the same file name.
        val copy = File(app.cacheDir, "face.png")
        assertTrue(copy.isFile)

        editor.findViewById<EditText>(IdResources.teamNameTV).setText("Zidane")
        editor.findViewById<EditText>(IdResources.shirtNumET).setText("10")
        editor.findViewById<Spinner>(IdResources.forwardSpinner).setSelection(1) // Attacker
        idle()
        // the server's edit_player_bottom banner, loaded half a second after it arrives
        waitFor("banner") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); editor.findViewById<ViewGroup>(IdResources.bannerAdV).let { it.childCount == 1 && it.getChildAt(0) is AdView } }
        assertEquals(View.VISIBLE, editor.findViewById<View>(IdResources.adContainer).visibility)

        // Applying saves, finishes the editor and starts Home again.
        editor.findViewById<Button>(IdResources.applyChangesBtn).performClick()
        waitFor("saved") { editor.isFinishing }
        val back = launch<HomeActivity>(shadowOf(editor).nextStartedActivity)
        waitFor("change on Home") { "Zidane" in names(back) }
        val saved = dao.getPlayersByTeam(HomeActivity.selectedTeamId.toLong()).subscribeOn(Schedulers.io()).blockingGet().single { it.playerName == "Zidane" }
        // The saved row holds the new shirt, the attacker position and the cached photo's path.
        assertEquals(listOf("10", App.attackerPosition, copy.path), listOf(saved.shirtNum, saved.forward, saved.imagePath))
    }

    @Test
    fun rateBarAfterTheTimerSendsALowRatingToTheReportAndAHighOneToTheStore() {
        prefs.setStartTimer(true) // as Splash leaves it on a first run
        val home = launch<HomeActivity>(HomeActivity.createIntent(app))
        // Home starts TimerService. Robolectric records the start without running the service, so
        // it is created by hand below.
        val timer = shadowOf(app).nextStartedService
        assertEquals(TimerService::class.java.name, timer.component!!.className)
        Robolectric.buildService(TimerService::class.java, timer).create()
        // After 60 simulated seconds the timer has ended and the bar is shown.
        later(60)
        assertTrue(prefs.isTimerEnded())
        val rateBar = home.findViewById<View>(IdResources.rate_container)
        assertEquals(View.VISIBLE, rateBar.visibility)

        val bar = home.findViewById<RatingBar>(IdResources.rating)
        // Calls the listener directly with fromUser true, as a user's drag would.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 2f, true)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(IdResources.rate_survaly_tv).performClick()
        val report = launch<Activity>(shadowOf(app).nextStartedActivity)
        // The report's title carries the rating as a float, so 2f reads "2.0".
        assertEquals("Rating 2.0 stars", report.findViewById<EditText>(ViewIds.bugTitleEditText).text.toString())
        assertEquals(View.GONE, rateBar.visibility)
        // After rating, the rated version is stored, remind-later and the session count are
        // cleared and the timer flag is reset.
        assertEquals(listOf(1, false, 0, false), listOf(prefs.getRatedVersion(), prefs.isRateLater(), prefs.getRateSession(), prefs.isTimerEnded()))

        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(IdResources.rate_store_tv).performClick()
        // A high rating's store option opens the app's store page.
        assertEquals("market://details?id=com.ixdemex.formalineup", shadowOf(app).nextStartedActivity.data.toString())

        // rated: a Home opened again in this process shows no bar until the timer runs again; "remind me later" the same
        val again = launch<HomeActivity>(HomeActivity.createIntent(app))
        val againBar = again.findViewById<View>(IdResources.rate_container)
        assertEquals(View.GONE, againBar.visibility)
        // The new Home starts the timer again; only after it ends does the bar reappear.
        Robolectric.buildService(TimerService::class.java, shadowOf(app).nextStartedService).create()
        later(60)
        assertEquals(View.VISIBLE, againBar.visibility)
        again.findViewById<View>(IdResources.remind_later_rating).performClick()
        // After remind later, the next Home shows no bar.
        assertEquals(View.GONE, launch<HomeActivity>(HomeActivity.createIntent(app)).findViewById<View>(IdResources.rate_container).visibility)
    }

    @Test
    fun newerVersionShowsTheUpdateDialogAndItsApkDownloadEndsInTheInstallIntent() {
        val home = launch<HomeActivity>(HomeActivity.createIntent(app))
        // The dialog appears once the stub server reports a newer version.
        waitFor("update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("1.1 2", listOf(IdResources.version_name_tv, IdResources.version_number_tv).joinToString(" ") {
            dialog.findViewById<TextView>(it).text })
        dialog.findViewById<View>(IdResources.update_now_bt).performClick()
        // storage is asked for first: denied, nothing happens; allowed, the download starts
        assertEquals(HomeActivity.requestCode, shadowOf(home).nextStartedActivityForResult.requestCode)
        val write = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        home.onRequestPermissionsResult(HomeActivity.requestCode, write, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial leaves the update dialog as the latest dialog, with no progress dialog opened.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        shadowOf(app).grantPermissions(*write)
        home.onRequestPermissionsResult(HomeActivity.requestCode, write, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Granting opens the download dialog with its progress bar.
        val progress = ShadowDialog.getLatestDialog().findViewById<ProgressBar>(R.id.downloading_progress)
        // the permission request stays in the started list: wait for the install intent itself
        waitFor("install intent") { shadowOf(home).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(home).nextStartedActivity
        // The progress bar reaches 100 once the download completes.
        assertEquals(100, progress.progress)
        // The install intent points at the downloaded file through the FileProvider URI, with the
        // APK MIME type.
        assertEquals("content://com.ixdemex.formalineup.provider/external/Download/formalineup.apk application/vnd.android.package-archive",
            "${install.data} ${install.type}")
        val apk = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "formalineup.apk")
        // The downloaded file matches the stub server's APK byte for byte, compared as text.
        assertEquals(File("stubs/server/lineup/files/formalineup.apk").readText(), apk.readText())
    }

    @Test
    fun socialLinkOpensItsUrl() {
        val home = launch<HomeActivity>(HomeActivity.createIntent(app))
        val twitter = home.findViewById<View>(IdResources.twit_iv)
        // The click listener is only set once the links arrive from the server.
        waitFor("links") { twitter.hasOnClickListeners() }
        twitter.performClick()
        assertEquals("https://twitter.com/", shadowOf(home).nextStartedActivity.data.toString())
    }

    @Test
    fun serverAdConfigLoadsTheHomeBannerAndRepeatsTheInterstitialCountdownByItsFrequency() {
        prefs.setFirstOpen(false) // a team is saved: Home may show its banner
        val home = launch<HomeActivity>(HomeActivity.createIntent(app))
        val banner = home.findViewById<ViewGroup>(IdResources.bannerAdV)
        // Each check idles the looper for half a second before looking for the AdView.
        waitFor("home banner") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); banner.childCount == 1 && banner.getChildAt(0) is AdView }
        assertEquals(View.VISIBLE, home.findViewById<View>(IdResources.adContainer).visibility)

        // The countdown text lives in App's shared snackbar.
        val text = App.snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        repeat(2) { // every 30 s (the interstitial's frequency): a 10 s countdown, then the ad
            later(30)
            // The snackbar shows a countdown message while the interstitial is pending.
            waitFor("countdown") { App.snackbar.isShown && "${text.text}".startsWith("Add will show in ") }
            later(10)
            // The snackbar hides when the ad is shown, and the cycle repeats.
            waitFor("ad shown") { !App.snackbar.isShown }
        }
    }

    /** Observers of App's interstitial countdown (the PublishSubject's private subscribers array). */
    private fun countdownObservers() = java.lang.reflect.Array.getLength((PublishSubject::class.java.getDeclaredField("subscribers")
        .apply { isAccessible = true }.get(App.timerSubject) as AtomicReference<*>).get())

    @Test
    fun closedScreensStopFollowingTheInterstitialCountdown() {
        // Only a placeholder player to build the editor's intent; it is never stored.
        val player = PlayerEntity(playerId = 7, playerName = "P", forward = 1, shirtNum = "7", imagePath = "", pgPosition = "1-0", teamId = 1)
        // Each screen is built but not started until setup.
        for (screen in listOf(Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)),
                Robolectric.buildActivity(EditPlayerActivity::class.java, EditPlayerActivity.newIntent(app, player)),
                Robolectric.buildActivity(EditLineUpActivity::class.java, EditLineUpActivity.createIntent(app, TeamEntity(-1, "", "", "", ""))))) {
            val before = countdownObservers()
            screen.setup()
            // Subscribing is asynchronous, so this waits for exactly one new observer.
            waitFor("the countdown's observer") { countdownObservers() == before + 1 }
            screen.pause().stop().destroy()
            // Destroying the screen must drop its observer, bringing the count back to where it
            // was.
            assertEquals(before, countdownObservers())
        }
    }

    @Test
    fun survalyPushPostsTheSdkNotificationAndANewTokenReachesSurvaly() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A chat notification of the support SDK's type, for ticket 5.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "bugsavvy-chat-notification"); putString("title", "Support")
            putString("body", "hi"); putString("ticket_id", "5")
        }))
        // A message of another type is ignored, so only one notification is posted.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "other"); putString("ticket_id", "6") }))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("notification") { notifications.size() == 1 }
        // The notification's id is the ticket id, 5.
        assertEquals("Support", shadowOf(notifications.getNotification(5)).contentTitle)

        service.onNewToken("fcm-token-1")
        // A refreshed FCM token is handed to Survaly's singleton.
        assertEquals("fcm-token-1", Survaly.instance.fcmToken)
    }
}
