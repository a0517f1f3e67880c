package com.ixdemex.formalineup.player

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerInitializer
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.RemoteMessage
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.data.fcm.MyFirebaseMessagingService
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.home.AppTestBase
import com.ixdemex.formalineup.ui.editePlayer.EditPlayerActivity
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.winjibug.Survaly
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Jobs A9–A14 through the launched screens and the FCM service, against the stub servers. */
class PlayerJobsTest : AppTestBase() {

    /** A team "Reds" (4-3-3) of 11 players, the goalkeeper in slot 0-0; returns its id. */
    private fun storeTeam(): Int {
        val id = dao.insertTeam(TeamEntity(teamName = "Reds", formation = "4-3-3")).subscribeOn(Schedulers.io()).blockingGet().toInt()
        val rows = listOf(0 to 1, 1 to 4, 2 to 3, 3 to 3)
        dao.insertPlayers(rows.flatMap { (line, n) -> (0 until n).map { i ->
            PlayerEntity(playerId = 100 + line * 10 + i, playerName = "P$line$i", forward = line, shirtNum = "$line$i",
                pgPosition = "$line-$i", teamId = id)
        } }).subscribeOn(Schedulers.io()).blockingAwait()
        return id
    }

    private fun names(home: HomeActivity): List<String> {
        val rows = home.findViewById<LinearLayout>(IdResources.rows_container)
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as LinearLayout).let { row ->
            (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(IdResources.player_name_tv).text.toString() } } }
    }

    private fun slot(home: HomeActivity, name: String): View {
        val rows = home.findViewById<LinearLayout>(IdResources.rows_container)
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as LinearLayout).let { row -> (0 until row.childCount).map(row::getChildAt) } }
            .single { it.findViewById<TextView>(IdResources.player_name_tv).text == name }
    }

    @Test
    fun editedPlayerWithGalleryPhotoShowsOnHomeAndTheScreenLoadsItsBanner() {
        HomeActivity.selectedTeamId = storeTeam()
        val home = launch<HomeActivity>(HomeActivity.createIntent(app))
        waitFor("pitch") { "P21" in names(home) }
        slot(home, "P21").performClick()
        idle()
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        menu.performItemClick(menu, 0, 0)
        waitFor("editor") { shadowOf(home).peekNextStartedActivity() != null }
        val editor = launch<EditPlayerActivity>(shadowOf(home).nextStartedActivity)

        // the photo: a picked gallery image is copied into the cache
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = File(Environment.getExternalStorageDirectory(), "face.png")
        picked.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        editor.findViewById<View>(IdResources.uploadImagev).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(app, "com.ixdemex.formalineup.provider", picked)))
        val copy = File(app.cacheDir, "face.png")
        assertTrue(copy.isFile)

        editor.findViewById<EditText>(IdResources.teamNameTV).setText("Zidane")
        editor.findViewById<EditText>(IdResources.shirtNumET).setText("10")
        editor.findViewById<Spinner>(IdResources.forwardSpinner).setSelection(1) // Attacker
        idle()
        // the server's edit_player_bottom banner, loaded half a second after it arrives
        waitFor("banner") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); editor.findViewById<ViewGroup>(IdResources.bannerAdV).let { it.childCount == 1 && it.getChildAt(0) is AdView } }
        assertEquals(View.VISIBLE, editor.findViewById<View>(IdResources.adContainer).visibility)

        editor.findViewById<Button>(IdResources.applyChangesBtn).performClick()
        waitFor("saved") { editor.isFinishing }
        val back = launch<HomeActivity>(shadowOf(editor).nextStartedActivity)
        waitFor("change on Home") { "Zidane" in names(back) }
        val saved = dao.getPlayersByTeam(HomeActivity.selectedTeamId.toLong()).subscribeOn(Schedulers.io()).blockingGet().single { it.playerName == "Zidane" }
        assertEquals(listOf("10", App.attackerPosition, copy.path), listOf(saved.shirtNum, saved.forward, saved.imagePath))
    }

    @Test
    fun survalyPushPostsTheSdkNotificationAndANewTokenReachesSurvaly() {
        runCatching { Robolectric.setupContentProvider(WorkManagerInitializer::class.java) } // as the manifest's provider does
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "bugsavvy-chat-notification"); putString("title", "Support")
            putString("body", "hi"); putString("ticket_id", "5")
        }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "other"); putString("ticket_id", "6") }))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("notification") { notifications.size() == 1 }
        assertEquals("Support", shadowOf(notifications.getNotification(5)).contentTitle)

        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", Survaly.instance.fcmToken)
    }
}
