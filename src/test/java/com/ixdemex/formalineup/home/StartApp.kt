/*
 * Starts the app from its manifest launcher entry, checks that Splash finishes and hands over to
 * Home, and saves a PNG of each screen along the way. snap draws the activity's decor view into a
 * bitmap and writes it under target/screens with its order number.
 */
package com.ixdemex.formalineup.home

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.ui.splash.SplashActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): starts the app from the manifest's launcher activity, follows it to
 * Home, and writes a PNG of each screen shown to target/screens/.
 */
class StartApp : AppTestBase() {

    @Test
    fun startReachesHome() {
        val splash = launch<Activity>(launcherIntent())
        assertTrue(splash is SplashActivity && splash.isFinishing)
        snap(splash, 1)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        snap(launch<HomeActivity>(next), 2)
    }

    private fun snap(activity: Activity, n: Int) {
        val view = activity.window.decorView
        // The bitmap matches the decor view's laid-out size, ARGB_8888 at four bytes per pixel.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Names the file by order and class, for example "2-HomeActivity.png".
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
