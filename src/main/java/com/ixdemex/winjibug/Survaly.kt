/*
 * Holds the SDK's single process-wide state and connects it to the host application.
 * Builder.build() creates the instance and stores it in the companion, starts a background
 * device-token lookup, optionally starts shake detection, and registers activity lifecycle
 * callbacks. Those callbacks track the last resumed and started activities and count starts and
 * stops to judge whether the app is in the background. They also show or hide a movable screenshot
 * button. The companion's invoke and reportIssueAfterRating capture the last activity's content
 * and open a dialog or report screen with the saved image's URI as intent data. Most companion
 * helpers go through getInstance(), which throws until build() has run.
 */
package com.ixdemex.winjibug

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.ixdemex.winjibug.Invocation.BugSavvyInvocationEvent
import com.ixdemex.winjibug.Invocation.ShakeDetector
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.data.local.LogDao
import com.ixdemex.winjibug.data.local.PendingTicketDao
import com.ixdemex.winjibug.data.local.SdkDB
import com.ixdemex.winjibug.data.local.TicketMessageDao
import com.ixdemex.winjibug.data.prefs.SharedPref
import com.ixdemex.winjibug.internal.ScreenshotMovableButton
import com.ixdemex.winjibug.network.TicketManager
import com.ixdemex.winjibug.notifications.NotificationHelper
import com.ixdemex.winjibug.ui.chat.ChatActivity
import com.ixdemex.winjibug.ui.dialog.BugSavvyDialogActivity
import com.ixdemex.winjibug.ui.history.BugsHistoryActivity
import com.ixdemex.winjibug.ui.reporting.BugReportActivity
import com.ixdemex.winjibug.utils.AppExecutors
import com.ixdemex.winjibug.utils.BitmapFileWriter
import com.ixdemex.winjibug.utils.SocketMessages
import com.ixdemex.winjibug.utils.captureView
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID

class Survaly private constructor() {
    /**
     * Set by Builder.build() before anything else, because most lazy properties below read it on
     * first use; touching them before build() throws.
     */
    lateinit var app: Application

    val createdAt: Long = System.currentTimeMillis()

    /**
     * Stays -1 until build() copies the Builder's value in.
     */
    var appId: Long = -1L

    /**
     * Name and weak reference of the last resumed non-excluded activity, recorded only while no
     * screenshot is pending. invoke and reportIssueAfterRating return silently once the activity
     * has been collected.
     */
    var lastActivityPair: Pair<String, WeakReference<Activity>>? = null

    /**
     * Class of the last started non-excluded activity while no screenshot is pending; reading it
     * before any such start throws.
     */
    lateinit var lastAppActivity: Class<out Activity>

    /**
     * Updated on every resume, excluded activities included, and read by isExcludedCurrent and
     * isAllowedHere.
     */
    private var currentActivityName: String? = null

    /**
     * While true, resumed and started non-excluded activities get the movable button and the
     * last-activity fields stop updating; either button click sets it back to false.
     */
    var screenshotEnabled: Boolean = false

    /**
     * Until a token is set in this process, the saved one, or else the default that the SDK
     * registers when it has none.
     */
    var fcmToken: String = ""
        get() = field.ifEmpty { sharedPref.getSavedToken() ?: "Default FCM value" }

    /**
     * Filled on the disk executor by initDeviceToken after build(), so reading it before that job
     * finishes throws.
     */
    lateinit var deviceToken: String
        private set

    /**
     * Created and started only when the Builder's events include SHAKE.
     */
    private var shakeDetector: ShakeDetector? = null

    /**
     * Neither counter is ever reset. isAppInBackground compares them; for example, 3 starts and 2
     * stops means one activity is still visible.
     */
    private var activityStartCount = 0

    private var activityStopCount = 0

    /**
     * Changed only through SurvalyHolder.setLocale.
     */
    var locale: Locale = Locale.ENGLISH
        private set

    /**
     * A resource id, not a colour; primaryColorValue resolves it against the application on every
     * read, so later changes through setPrimaryColor take effect on the next button.
     */
    @ColorRes
    var primaryColor: Int = R.color.bs_color_primary

    val primaryColorValue
        get() = ContextCompat.getColor(app, primaryColor)

    var colorTheme: SurvalyColorTheme = SurvalyColorTheme.SurvalyColorThemeLight

    internal val cacheDir: File by lazy {
        app.cacheDir
    }

    /**
     * The database and its DAOs are opened on first use, not during build().
     */
    internal val db: SdkDB by lazy {
        SdkDB.getInstance(app)
    }

    internal val logDao: LogDao by lazy {
        db.logDao()
    }

    internal val pendingDao: PendingTicketDao by lazy {
        db.pendingTicketDao()
    }

    internal val chatDao: TicketMessageDao by lazy {
        db.ticketDao()
    }

    internal val executors: AppExecutors by lazy {
        AppExecutors()
    }

    internal val sharedPref: SharedPref by lazy {
        SharedPref(app.applicationContext)
    }

    internal val appVersion: String by lazy {
        readAppVersion()
    }

    internal val ticketManager: TicketManager by lazy { TicketManager() }

    private val invocationEvents: Set<BugSavvyInvocationEvent> by lazy {
        setOf<BugSavvyInvocationEvent>()
    }

    private val sensorManager by lazy {
        app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    internal val gson: Gson by lazy {
        Gson()
    }

    /**
     * True when the last resumed activity's local class name starts with
     * SocketMessages.packageName; invoke returns early in that case.
     */
    val isExcludedCurrent: Boolean get() = isExcludedName(currentActivityName)
    /**
     * False only when the current activity's name contains the ChatActivity or BugsHistoryActivity
     * simple name and the app is in the foreground.
     */
    val isAllowedHere: Boolean get() = !isChatOrHistoryActivity(currentActivityName) || isAppInBackground()

    private fun isChatOrHistoryActivity(s: String?): Boolean {
        return (s != null && s.contains(ChatActivity::class.java.simpleName) ||
                (s != null && s.contains(BugsHistoryActivity::class.java.simpleName)))
    }

    /**
     * Uses >= so that equal counts, including 0 and 0 before any activity has started, count as
     * background.
     */
    private fun isAppInBackground(): Boolean {
        return activityStopCount >= activityStartCount
    }

    /**
     * One LayoutParams object, reused for every button added, anchors the button at the bottom
     * centre.
     */
    private val params by lazy {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Checks the prefix of localClassName, which Android gives relative to the app package; a null
     * activity counts as not excluded.
     */
    private fun isExcludedActivity(activity: Activity?): Boolean {
        return activity?.localClassName?.startsWith(SocketMessages.packageName) ?: false
    }

    private fun isExcludedName(name: String?): Boolean {
        return name?.startsWith(SocketMessages.packageName) ?: false
    }

    /**
     * Runs on each resume and start. It needs a non-null activity whose content view has a root
     * ViewGroup, because the cast below throws otherwise. It acts only while a screenshot is
     * pending on a non-excluded activity. It then adds the button once per window, found by
     * R.id.screenshot_movable, or makes an existing one visible again after onActivityStopped hid
     * it.
     */
    fun addScreenshotButton(activity: Activity?) {
        val group = activity?.findViewById<View>(android.R.id.content)?.rootView as ViewGroup
        // The first child of the window root is the view that a capture click will render.
        val contentView = group.getChildAt(0)
        val addedAlready = group.findViewById<View>(R.id.screenshot_movable) != null
        val foundOnExcluded = isExcludedActivity(activity)

        if (screenshotEnabled && !foundOnExcluded) {
            if (!addedAlready) {
                // Add
                ScreenshotMovableButton(activity!!, primaryColorValue)
                    .apply {
                        id = R.id.screenshot_movable
                        // Both clicks clear the pending flag and hide this button before opening
                        // BugReportActivity with isFromScreenshot? set; cancel sends no image.
                        this.onCancelClick = {
                            screenshotEnabled = false
                            this.visibility = View.GONE
                            val intent = Intent(activity, BugReportActivity::class.java)
                            intent.putExtra("isFromScreenshot?", true)
                            activity.startActivity(intent)
                        }
                        this.onCaptureClick = {
                            screenshotEnabled = false
                            this.visibility = View.GONE
                            val intent = Intent(activity, BugReportActivity::class.java)
                            intent.putExtra("isFromScreenshot?", true)
                            captureView(contentView) { success, bitmap, error ->
                                if (success) {
                                    // On success the temp file's URI becomes the intent data; on
                                    // failure the report opens without an image.
                                    intent.data = BitmapFileWriter.saveBitmapToTempFile(bitmap)
                                    activity.startActivity(intent)
                                } else {
                                    Log.e("screenshot", error?.message, error)
                                    activity.startActivity(intent)
                                }
                            }

                        }
                    }.run {
                        activity.addContentView(this, params)
                    }
            } else {
                // Visible
                group.findViewById<View>(R.id.screenshot_movable)
                    .apply { visibility = View.VISIBLE }
            }
        }
    }

    fun isNotificationsEnabled(): Boolean = NotificationManagerCompat.from(app).areNotificationsEnabled()

    /**
     * Formats the version as "versionName (code)", for example "1.4 (27)"; API 28 and later use
     * longVersionCode instead of the older int field.
     */
    private fun readAppVersion(): String {
        val packageInfo = app.packageManager.getPackageInfo(
            app.packageName,
            PackageManager.GET_CONFIGURATIONS
        )
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            "${packageInfo.versionName} (${packageInfo.longVersionCode})"
        } else {
            "${packageInfo.versionName} (${packageInfo.versionCode})"
        }
    }

    /**
     * Collects optional settings; nothing takes effect until build(), and each build() call
     * creates a fresh instance that registers its own lifecycle callbacks.
     */
    class Builder(private val application: Application, private val appId: Long) {
        private var events: Set<BugSavvyInvocationEvent>? = null
        private var primaryColorRes: Int? = null
        private var colorTheme: SurvalyColorTheme? = null

        fun setPrimaryColor(@ColorRes resId: Int): Builder {
            this.primaryColorRes = resId
            return this
        }

        fun setColorTheme(theme: SurvalyColorTheme): Builder {
            this.colorTheme = theme
            return this
        }

        /**
         * Duplicate events collapse into one set, and build() checks it only for SHAKE.
         */
        fun setInvocationEvents(vararg events: BugSavvyInvocationEvent): Builder {
            this.events = events.toSet()
            return this
        }

        fun build() {
            // The companion field is assigned only after the whole apply block has run.
            instance = Survaly().apply {
                this.app = application
                this.appId = this@Builder.appId
                // The token lookup reads preferences, so it runs on the disk executor rather than
                // the caller's thread.
                this.executors.diskIO.execute {
                    this.initDeviceToken()
                }
                events?.run {
                    if (contains(BugSavvyInvocationEvent.SHAKE)) {
                        // Creating Shake Detector
                        shakeDetector = ShakeDetector(
                            sensorManager,
                            object : ShakeDetector.ShakeListener {
                                override fun onShake() {
                                    // Shakes are ignored when the start and stop counts say no
                                    // activity is visible.
                                    if (!isAppInBackground())
                                        SurvalyHolder.invoke()
                                }
                            })
                        shakeDetector?.start() // Starting the shake detector
                    }
                }
                // Values not set on the Builder fall back to the library's primary colour and the
                // light theme.
                this.primaryColor = primaryColorRes ?: R.color.bs_color_primary
                this.colorTheme = this@Builder.colorTheme ?: SurvalyColorTheme.SurvalyColorThemeLight
                this.app.registerActivityLifecycleCallbacks(object :
                    Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(
                        activity: Activity?,
                        savedInstanceState: Bundle?
                    ) {
                        Log.d(
                            "activity",
                            "created ${activity?.localClassName}"
                        )
                    }

                    override fun onActivityDestroyed(activity: Activity?) {
                        Log.d(
                            "activity",
                            "destroyed ${activity?.localClassName}"
                        )
                    }

                    override fun onActivityPaused(activity: Activity?) {
                        Log.d(
                            "activity",
                            "paused ${activity?.localClassName}"
                        )
                    }

                    override fun onActivityResumed(activity: Activity) {
                        Log.d(
                            "activity",
                            "resumed ${activity.localClassName}"
                        )
                        addScreenshotButton(activity)
                        // Excluded activities and resumes during a pending screenshot leave the
                        // previous target in place, so invoke captures the app's own screen.
                        if (!isExcludedActivity(activity) && !screenshotEnabled) {
                            lastActivityPair = activity.localClassName to WeakReference(activity)
                        }
                        // Recorded after the button check, for every activity, so
                        // isExcludedCurrent reflects SDK screens too.
                        currentActivityName = activity.localClassName
                    }

                    override fun onActivitySaveInstanceState(
                        activity: Activity?,
                        outState: Bundle?
                    ) {
                        Log.d(
                            "activity",
                            "OnSaveInstance ${activity?.localClassName}"
                        )
                    }

                    override fun onActivityStarted(activity: Activity) {
                        Log.d(
                            "activity",
                            "started ${activity.localClassName}"
                        )
                        // Counted before the button is added, so the background check is already
                        // up to date when the button appears.
                        activityStartCount++
                        addScreenshotButton(activity)
                        if (!isExcludedActivity(activity) && !screenshotEnabled) {
                            lastAppActivity = activity::class.java
                        }
                    }

                    override fun onActivityStopped(activity: Activity?) {
                        Log.d(
                            "activity",
                            "stopped ${activity?.localClassName}"
                        )
                        // Hiding the button on stop means a restart shows it again only if a
                        // screenshot is still pending.
                        activityStopCount++
                        if (!isExcludedActivity(activity))
                            (activity?.findViewById<View>(android.R.id.content)?.rootView as? ViewGroup)
                                ?.findViewById<View>(R.id.screenshot_movable)
                                ?.run {
                                    visibility = View.GONE
                                }
                    }
                })
            }
        }
    }

    /**
     * Reuses the stored device token, or generates a random UUID once and persists it, so the same
     * value is returned on later launches while preferences survive.
     */
    private fun initDeviceToken() {
        var token = sharedPref.getDeviceToken()
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString()
            sharedPref.setDeviceToken(token)
        }
        deviceToken = token
    }

    @Keep
    companion object SurvalyHolder {
        lateinit var instance: Survaly
            private set

        /**
         * A process-wide flag that only setFcmRegistered changes; invoke reads it to decide
         * whether to resend the saved token.
         */
        private var fcmRegisteredGlobal: Boolean = false

        internal fun getInstance(): Survaly {
            if (!::instance.isInitialized) {
                throw IllegalStateException("Survaly.Builder().build() wasn't called")
            }
            return instance
        }

        fun isFcmRegistered(): Boolean {
            return fcmRegisteredGlobal
        }

        fun setFcmRegistered(registered: Boolean) {
            fcmRegisteredGlobal = registered
        }

        /**
         * Reads the trimmed "type" entry; a null map passes a null type on to NotificationHelper.
         */
        fun isSurvalyNotification(messageData: Map<String, String>?): Boolean {
            val type = messageData?.get("type")?.trim()
            return NotificationHelper.isChatNotification(type)
        }

        fun showNotification(messageData: Map<String, String>?) {
            // The null check lets the non-null map reach NotificationHelper; an empty or unrelated
            // type shows nothing.
            if (isSurvalyNotification(messageData) && messageData != null) {
                NotificationHelper.showNotification(getInstance().app, messageData)
            }
        }

        fun setLocale(locale: Locale) {
            getInstance().locale = locale
        }

        fun setPrimaryColor(@ColorRes resId: Int) {
            getInstance().primaryColor = resId
        }

        fun setColorTheme(theme: SurvalyColorTheme) {
            getInstance().colorTheme = theme
        }

        /**
         * Does nothing while a screenshot is pending, when the current activity is excluded, or
         * when the last activity has been collected. Otherwise it captures that activity's content
         * and starts BugSavvyDialogActivity from the application context, which is why NEW_TASK is
         * set.
         */
        fun invoke() {
            if (getInstance().screenshotEnabled || getInstance().isExcludedCurrent) {
                return
            }

            val app: Application = getInstance().app
            val activity = getInstance().lastActivityPair?.second?.get() ?: return
            // Here the content frame itself is used, so contentView is the app's own layout root
            // rather than the window decor.
            val group = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val contentView = group.getChildAt(0)
            val intent = Intent(getInstance().app, BugSavvyDialogActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            captureView(contentView) { success, bitmap, error ->
                if (success) {
                    intent.data = BitmapFileWriter.saveBitmapToTempFile(bitmap)
                    app.startActivity(intent)
                } else {
                    Log.e("screenshot", error?.message, error)
                    app.startActivity(intent)
                }
            }
            // Runs after the capture has been started, whatever its result. For example, a saved
            // "abc" with the flag false is sent again, while a missing or empty token sends the
            // default string.
            val token = getInstance().sharedPref.getSavedToken()
            if (token != null && token != "") {
                // Here the fcm has a value:
                if (!isFcmRegistered())
                    setPushNotificationRegistrationToken(getInstance().sharedPref.getSavedToken())
            } else {
                setPushNotificationRegistrationToken("Default FCM value")
            }
        }

        /**
         * A null token returns before anything is touched; an empty token is still sent and saved.
         */
        fun setPushNotificationRegistrationToken(token: String?) {
            if (token == null) {
                return
            }
            val instance = getInstance()
            // A non-empty value stops the fcmToken getter from falling back to preferences.
            instance.fcmToken = token
            NotificationHelper.createNotificationChannel(instance.app)
            instance.ticketManager.updateFcmToken(token)
            // The notification channel is created and the token sent on every call, but the
            // preference is written only when the token changed.
            if (instance.sharedPref.getSavedToken() == token) {
                return
            }
            instance.sharedPref.setSavedToken(token)
        }

        /**
         * Works like invoke but skips the pending-screenshot and exclusion checks and the token
         * handling. It opens BugReportActivity with a title built from the rating, so 4f gives
         * "Rating 4.0 stars".
         */
        fun reportIssueAfterRating(rating: Float) {
            val app: Application = getInstance().app
            val activity = getInstance().lastActivityPair?.second?.get() ?: return
            val group = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val contentView = group.getChildAt(0)
            val intent = Intent(getInstance().app, BugReportActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("issueTitle", "Rating $rating stars")
            captureView(contentView) { success, bitmap, error ->
                if (success) {
                    intent.data = BitmapFileWriter.saveBitmapToTempFile(bitmap)
                    app.startActivity(intent)
                } else {
                    Log.e("screenshot", error?.message, error)
                    app.startActivity(intent)
                }
            }
        }
    }
}
