/*
 * Gathers a snapshot of device and app state into a Gson-serializable DeviceInfo. collect reads
 * the Survaly singleton and platform Build values, then calls the top-level helpers for screen
 * size, density bucket and session length.
 */
package com.ixdemex.winjibug.data.models

import android.content.res.Resources
import android.os.Build

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixdemex.winjibug.Survaly

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only deviceToken is public. The other fields are reachable solely through JSON or toString.
 */
class DeviceInfo(
    @Expose @SerializedName("token") val deviceToken: String,
    @Expose @SerializedName("time") private val time: String,
    @Expose @SerializedName("locale") private val locale: String,
    @Expose @SerializedName("device") private val device: String,
    @Expose @SerializedName("os") private val os: String,
    @Expose @SerializedName("size") private val size: String,
    @Expose @SerializedName("density") private val density: String,
    @Expose @SerializedName("app_version") private val appVersion: String,
    @Expose @SerializedName("bundle_id") private val bundle: String,
    @Expose @SerializedName("current_view") private val currentView: String,
    @Expose @SerializedName("session_duration") private val sessionDuration: String,
    @Expose @SerializedName("country") private val country: String
) {
    /**
     * A human-readable summary that omits deviceToken.
     */
    override fun toString(): String {
        return """
            time = $time
            locale = $locale
            device = $device
            os = $os
            size = $size
            density = $density
            app version = $appVersion
            bungle id = $bundle
            current view = $currentView
            country = $country
            duration = $sessionDuration
        """.trimIndent()
    }

    companion object {
        /**
         * Every call reads fresh values from the Survaly instance, so its app, appVersion,
         * lastAppActivity and createdAt must already be set.
         */
        fun collect(): DeviceInfo {
            val deviceToken = Survaly.getInstance().deviceToken
            val time = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)
                .format(Date(System.currentTimeMillis()))
            // API 24 and later reads the first entry of the locale list. Older versions fall back
            // to the single deprecated locale.
            val locale =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Survaly.getInstance().app.resources.configuration.locales[0].language
                } else {
                    @Suppress("DEPRECATION")
                    Survaly.getInstance().app.resources.configuration.locale.language
                }
            // Joins brand and model with a space, e.g. "Pixel Pixel 7".
            val device = "${Build.BRAND} ${Build.MODEL}"
            // The numeric API level, e.g. "33", rather than a release name.
            val os = Build.VERSION.SDK_INT.toString()
            val size = screenResolution()
            val density = densityBucket()
            val appVersion = Survaly.getInstance().appVersion.trim()
            val bundle = Survaly.getInstance().app.packageName
            val currentView = Survaly.getInstance().lastAppActivity.name
            val sessionDuration = sessionDuration()
            // The country is not collected; a fixed placeholder is sent
            val country = "null"

            return DeviceInfo(
                deviceToken = deviceToken,
                time = time,
                locale = locale,
                device = device,
                os = os,
                size = size,
                density = density,
                appVersion = appVersion,
                bundle = bundle,
                currentView = currentView,
                country = country,
                sessionDuration = sessionDuration
            )
        }
    }
}

/**
 * Uses the system display metrics, not the app's, e.g. "1080 X 2340 pixels".
 */
fun screenResolution() = run {
    val width = Resources.getSystem().displayMetrics.widthPixels
    val height = Resources.getSystem().displayMetrics.heightPixels

    "$width X $height pixels"
}

/**
 * Maps the app's display density to the nearest bucket at or below it. For example, 2.75 is at
 * least 2 but below 3, so it yields "xhdpi", and 0.75 yields "ldpi".
 */
fun densityBucket() = run {
    val density = Survaly.getInstance().app.resources.displayMetrics.density.toDouble()

    when {
        density >= 4 -> "xxxhdpi"
        density >= 3 -> "xxhdpi"
        density >= 2 -> "xhdpi"
        density >= 1.5 -> "hdpi"
        density >= 1.0 -> "mdpi"
        else -> "ldpi"
    }
}

/**
 * Elapsed milliseconds since Survaly.createdAt, formatted as HH:MM:SS. For example, 3,725,000 ms
 * gives 5 s, 2 min and 1 h, so "01:02:05". Hours wrap at 24, so whole days are dropped.
 */
fun sessionDuration() = run {
    val duration = System.currentTimeMillis() - Survaly.getInstance().createdAt
    val durationInSeconds = (duration / 1000).toInt() % 60
    val durationInMinutes = duration / 60000 % 60
    val durationInHour = duration / 3600000 % 24

    "%02d:%02d:%02d".format(durationInHour, durationInMinutes, durationInSeconds)
}
