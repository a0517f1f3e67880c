/*
 * Shared base for the app-level Robolectric tests, running the real App from the manifest. The
 * line-up and winjibug stub servers start once per JVM, and before each class the app is pointed
 * at them through system properties. Before each test, WorkManager is installed; after each test,
 * Koin is stopped and the selected team is cleared. Subclasses drive screens with launch, idle and
 * waitFor, and read stored data through the DAO that Koin holds.
 */
package com.ixdemex.formalineup.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.data.local.ProLineUpDao
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.winjibug.stub.WinjibugStubServer
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.lineup.LineupStubServer

/**
 * The real App from the manifest, with both stub servers up on 127.0.0.1 and the app pointed at
 * them (set before the first App.onCreate of the run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestBase {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    /**
     * Read from Koin on every access, so it works only while the app's Koin context is running.
     */
    val dao: ProLineUpDao get() = GlobalContext.get().koin.get()

    /** What WorkManagerInitializer, a manifest provider, does on a device (Robolectric starts none). */
    @Before
    fun startWorkManager() {
        val config = Configuration.Builder().build()
        // Installs a WorkManager built with the default configuration as the process-wide delegate
        // that WorkManager's instance lookup returns.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    @After
    fun stopApp() {
        stopKoin()
        // selectedTeamId is static, so it is reset here to keep one test's selection out of the
        // next.
        HomeActivity.selectedTeamId = -1
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds: Room, Retrofit and Glide answer on other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        // Gives up after fifteen seconds; the failed check names what was being awaited.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Starts the activity that [intent] names, as Android would, and lets it settle. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup takes the activity through create, start and resume before the main looper is
        // idled.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The launcher activity of the manifest, started as the home screen starts it. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    companion object {
        lateinit var lineup: LineupStubServer
        lateinit var winjibug: WinjibugStubServer

        /** Servers start once per JVM (each test class has its own); the settings are set again for each class (others change them). */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            // The guard makes later test classes reuse the running servers instead of starting new
            // ones.
            if (!Companion::lineup.isInitialized) {
                lineup = LineupStubServer.start()
                winjibug = WinjibugStubServer()
            }
            // Set again for every class, because tests such as the unreachable-server one change
            // these properties.
            System.setProperty("formalineup.api.url", lineup.url)
            System.setProperty("winjibug.api.url", winjibug.apiUrl)
            System.setProperty("winjibug.chat.socket.url", winjibug.socketUrl)
            System.setProperty("winjibug.history.socket.url", winjibug.socketUrl)
        }
    }
}
