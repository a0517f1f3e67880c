package com.ixdemex.winjibug.data.models

import android.content.res.Resources

import com.ixdemex.winjibug.Survaly

/**
 * Uses system display metrics, giving text such as "1080 X 2340 pixels".
 */
fun screenResolution() = run {
    val width = Resources.getSystem().displayMetrics.widthPixels
    val height = Resources.getSystem().displayMetrics.heightPixels

    "$width X $height pixels"
}

/**
 * Each bucket is a lower bound, so a density of 2.75 reports xhdpi.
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
 * Hours wrap every 24: 90061000 ms (25 h 1 min 1 s) formats as 01:01:01.
 */
fun sessionDuration() = run {
    val duration = System.currentTimeMillis() - Survaly.getInstance().createdAt
    val durationInSeconds = (duration / 1000).toInt() % 60
    val durationInMinutes = duration / 60000 % 60
    val durationInHour = duration / 3600000 % 24

    "%02d:%02d:%02d".format(durationInHour, durationInMinutes, durationInSeconds)
}
