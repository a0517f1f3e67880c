/*
 * Gives every Robolectric test a freshly built Survaly pointed at one stub server. buildSurvaly()
 * first touches the server so its URLs are set, then cancels leftover work and marks the network
 * validated. It then replaces WorkManager's static trackers and delegate, resets the
 * push-registration flag, builds the SDK and blocks until a device token exists. That order
 * matters: the URL properties must exist before the SDK is built, and WorkManager must be replaced
 * before Survaly schedules work. Tests then drive screens with startHost() and idle(), poll
 * results made on other threads with waitFor(), and read Room through db().
 */
package com.ixdemex.winjibug

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.data.local.SdkDB
import com.ixdemex.winjibug.stub.WinjibugStubServer
import hostapp.HostActivity
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Builds Survaly as a host app does, against the stub server, with WorkManager set up by hand
 * (work-testing is not served): workers run on one background thread, as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG files, which the photo editor decodes
abstract class SdkTestBase {
    lateinit var app: Application

    @Before
    fun buildSurvaly() {
        app = RuntimeEnvironment.getApplication()
        // Touching the lazy server here starts it and sets the URL properties before Survaly's
        // builder reads them.
        server
        // work left by the previous test must not reach this test's server calls
        runCatching { WorkManager.getInstance().cancelAllWork().result.get() }
        // Marks the active network validated so work waiting on a network constraint is allowed to
        // run.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // WorkManager keeps its constraint trackers, bound to the first test's context, in a static
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // A single executor thread: workers run one at a time, in the order they are started.
        val config = Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()
        // Installing a new delegate makes WorkManager.getInstance() return an instance bound to
        // this test's application and config.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // Every test starts unregistered, whatever an earlier test or a rebuild left behind.
        Survaly.setFcmRegistered(false)
        Survaly.Builder(app, 3)
            .setPrimaryColor(R.color.bs_color_primary)
            .setColorTheme(SurvalyColorTheme.SurvalyColorThemeLight)
            .build()
        // The token getter throws until the token is set, so its success is the signal that the
        // build has finished.
        waitFor("device token") { runCatching { Survaly.instance.deviceToken }.isSuccess }
    }

    val deviceToken get() = Survaly.instance.deviceToken

    /**
     * Idling after setup runs whatever the screen's start posted to the main looper before the
     * test continues.
     */
    fun startHost(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds: work, sockets and Retrofit run on other threads. */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        // Each pass idles the main looper, checks, then sleeps 20 ms; with the default 15000 ms
        // that is roughly 750 passes before check throws IllegalStateException naming what was
        // awaited.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Room refuses the main thread, which is the test's. */
    internal fun <T> db(query: (SdkDB) -> T): T = io.submit(Callable { query(Survaly.instance.db) }).get()

    companion object {
        // One thread shared by every test, so queries never run at the same time.
        private val io = Executors.newSingleThreadExecutor()

        /** One per Robolectric sandbox, like ApiClient, which keeps the first base URL it reads. */
        val server: WinjibugStubServer by lazy {
            // The chat and history sockets share the stub's single socket URL.
            WinjibugStubServer().also {
                System.setProperty("winjibug.api.url", it.apiUrl)
                System.setProperty("winjibug.chat.socket.url", it.socketUrl)
                System.setProperty("winjibug.history.socket.url", it.socketUrl)
            }
        }
    }
}

/** Lays a list out at once (frames don't run while the test idles the looper). */
fun <T : android.view.View> T.laidOut(): T = apply {
    // A fixed 1000 by 1000 pixel box, so a RecyclerView creates holders for the rows that fit in
    // it.
    measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 1000)
}
