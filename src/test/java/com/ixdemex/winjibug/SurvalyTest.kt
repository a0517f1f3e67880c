/*
 * Covers Survaly's public entry points as a host app would call them, on top of the SDK that
 * SdkTestBase builds before each test. Most tests make one call on Survaly or SurvalyHolder, then
 * read what Robolectric recorded: the next started activity, posted notifications, WorkManager's
 * unique work or the stub server's stored FCM token. They then build the resulting SDK screen to
 * check its views. Tests that need other options call Survaly.Builder again, which replaces the
 * instance the base class set up.
 */
package com.ixdemex.winjibug

import android.app.NotificationManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.work.WorkManager
import com.ixdemex.winjibug.Invocation.BugSavvyInvocationEvent
import com.ixdemex.winjibug.data.models.Conversation
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.data.models.Ticket
import com.ixdemex.winjibug.ui.chat.ChatActivity
import com.ixdemex.winjibug.ui.dialog.BugSavvyDialogActivity
import com.ixdemex.winjibug.ui.history.BugsHistoryActivity
import com.ixdemex.winjibug.ui.reporting.BugReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.io.File
import java.util.Locale

/** The calls a host app makes on Survaly: build, invoke, pushes, the push token, the rating report, the locale, shake. */
class SurvalyTest : SdkTestBase() {

    @Test
    fun builderKeepsTheStoredDeviceTokenAndTracksHostScreens() {
        val first = Survaly.instance
        val token = deviceToken
        // A second build must replace the instance but keep the device token stored by the first.
        Survaly.Builder(app, 3).build()
        assertNotSame(first, Survaly.instance)
        waitFor("device token") { runCatching { Survaly.instance.deviceToken }.isSuccess }
        assertEquals(token, deviceToken)
        val host = startHost()
        // The SDK keeps the front host screen behind a reference that second.get() reads, and it
        // must be the screen just started.
        assertSame(host, Survaly.instance.lastActivityPair!!.second.get())
    }

    @Test
    fun invokeCapturesTheHostScreenAndOffersANewReportOrTheHistory() {
        startHost()
        Survaly.invoke()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(BugSavvyDialogActivity::class.java.name, chooser.component!!.className)
        // A non-empty file at the data path shows the host screen really was captured.
        assertTrue(File(chooser.data!!.path!!).length() > 0)

        val dialog = Robolectric.buildActivity(BugSavvyDialogActivity::class.java, chooser).setup().get()
        Survaly.invoke() // an SDK screen is in front: nothing happens
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.findViewById<Button>(ViewIds.newBugButton).performClick()
        val report = shadowOf(dialog).nextStartedActivity
        assertEquals(BugReportActivity::class.java.name, report.component!!.className)
        // The new report receives the same screenshot URI that the chooser got.
        assertEquals(chooser.data, report.data)
        assertTrue(dialog.isFinishing)

        // A second chooser built from the same intent checks the history button.
        val again = Robolectric.buildActivity(BugSavvyDialogActivity::class.java, chooser).setup().get()
        again.findViewById<Button>(ViewIds.bugHistoryButton).performClick()
        assertEquals(BugsHistoryActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun pushForAStoredTicketOpensItsChatAndOtherwiseTheHistory() {
        // Tickets 6 and 7 are stored locally; 8 is not, which decides where its push leads.
        db { for (id in 6L..7L) it.ticketDao().insertTicket(Ticket(id, "t", "d", 1, 0, OutgoingMessage("hi", 0, true, 1), 0)) }
        val data = mapOf("type" to "bugsavvy-chat-notification", "title" to "Support", "body" to "hi", "ticket_id" to "7")
        assertTrue(Survaly.isSurvalyNotification(data))
        assertFalse(Survaly.isSurvalyNotification(mapOf("type" to "other")))

        Survaly.showNotification(data + ("ticket_id" to "6"))
        Survaly.showNotification(data)
        Survaly.showNotification(data + ("ticket_id" to "8"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Each push is posted under its ticket id, so three distinct ids give three notifications.
        waitFor("notifications") { notifications.size() == 3 }
        for (id in 6..7) { // each chat push opens its own ticket
            val chat = shadowOf(notifications.getNotification(id).contentIntent).savedIntent
            assertEquals(ChatActivity::class.java.name, chat.component!!.className)
            // The conversation extra must carry the id of the ticket the push named.
            assertEquals(id.toLong(), chat.getParcelableExtra<Conversation>("conversation-extra")!!.id)
        }
        // Ticket 8 has no stored row, so its push opens the history instead of a chat.
        val history = shadowOf(notifications.getNotification(8).contentIntent).savedIntent
        assertEquals(BugsHistoryActivity::class.java.name, history.component!!.className)
    }

    @Test
    fun pushTokenIsSentToTheServerAndThenCountsAsRegistered() {
        // The first registration is refused with HTTP 500.
        server.failNext("devices/fcm_token", 500)
        Survaly.setPushNotificationRegistrationToken("fcm-1")
        // Waits for the unique work named fcm to finish in any end state, because the refused
        // attempt must not leave a token on the server.
        waitFor("refused registration") {
            WorkManager.getInstance().getWorkInfosForUniqueWork("fcm").get().single().state.isFinished
        }
        assertNull(server.fcmToken(deviceToken))

        // No refusal is queued now, so this token must reach the server and mark the device
        // registered.
        Survaly.setPushNotificationRegistrationToken("fcm-2")
        waitFor("registration") { Survaly.isFcmRegistered() }
        assertEquals("fcm-2", server.fcmToken(deviceToken))
        assertEquals("fcm-2", Survaly.instance.fcmToken)
    }

    @Test
    fun lowRatingOpensAReportWithTheLockedRatingTitle() {
        startHost()
        // A 3-star rating must open a report with the title filled in and locked.
        Survaly.SurvalyHolder.reportIssueAfterRating(3f)
        val intent = shadowOf(app).nextStartedActivity
        val report = Robolectric.buildActivity(BugReportActivity::class.java, intent).setup().get()
        val title = report.findViewById<EditText>(ViewIds.bugTitleEditText)
        // 3f is written as "3.0" in the title.
        assertEquals("Rating 3.0 stars", title.text.toString())
        assertFalse(title.isEnabled)
    }

    @Test
    fun setLocaleAppliesToTheSdkScreens() {
        Survaly.SurvalyHolder.setLocale(Locale("ar"))
        val screen = Robolectric.buildActivity(BugSavvyDialogActivity::class.java).setup().get()
        // Arabic is a right-to-left language, so the screen's layout direction must flip along
        // with the locale.
        assertEquals("ar", screen.resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, screen.resources.configuration.layoutDirection)
    }

    @Test
    fun shakingWhileAHostScreenIsInFrontOpensTheReporter() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // Added before build() so the accelerometer exists when the SDK sets up shake detection.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        Survaly.Builder(app, 3).setInvocationEvents(BugSavvyInvocationEvent.SHAKE).build()
        startHost()
        val accelerometer = app.getSystemService(SensorManager::class.java).getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // A single reading of 40 m/s² on x, about four times gravity, must be enough to count as a
        // shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(40f, 0f, 0f)).build())
        // A shake opens the chooser, just as invoke() does.
        assertEquals(BugSavvyDialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
