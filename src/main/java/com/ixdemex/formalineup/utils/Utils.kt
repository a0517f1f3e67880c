/*
 * Collects top-level helpers for ads, images, downloads, links and dialogs. Banner ads go through
 * configureAd, which waits 500 ms, calls loadBannerAd with the type at startIndex, and after a
 * failure other than no fill calls itself again with the next entry of Banner.types; once no type
 * is left, the shared adView is hidden if it has been set. Images go from viewToBitmap to
 * saveImage or shareBitmap. downloadApk fetches and opens an update package behind a progress
 * dialog, and showUpdateDialog chooses between that download and a plain link.
 */
package com.ixdemex.formalineup.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.getkeepsafe.taptargetview.TapTarget
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.versions.Version
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Shared banner view; configureAd checks isInitialized before hiding it, since it is lateinit.
 */
lateinit var adView: AdView

/**
 * These sizes are matched against the strings in Banner.types by both banner loaders; an unlisted
 * string maps to leaderboardAdSize.
 */
private val bannerAdSize = AdSize.BANNER
private val smartBannerAdSize = AdSize.SMART_BANNER
private val largeBannerAdSize = AdSize.LARGE_BANNER
private val mediumRectangleAdSize = AdSize.MEDIUM_RECTANGLE
private val fullBannerAdSize = AdSize.FULL_BANNER
private val leaderboardAdSize = AdSize.LEADERBOARD

/**
 * Chooses the banner size from the screen diagonal in inches:
 * [AdSize.BANNER] below 6 inches, [AdSize.SMART_BANNER] otherwise
 * @return [AdSize] object
 */
fun chooseAdSize(adSize: AdSize, context: Context): AdSize {
    val display = context.resources.displayMetrics
    // density times 160 is the screen's scaled dots per inch, so pixels divided by it are inches;
    // for example 1080 x 2160 px at density 3 is 2.25 x 4.5 in, about 5.03 in diagonally, giving
    // BANNER.
    val dpi = display.density * 160
    val deviceWidth = display.widthPixels / dpi
    val deviceHeight = display.heightPixels / dpi
    // A tablet at 1200 x 1920 px and density 2 is 3.75 x 6 in, about 7.08 in diagonally, so it
    // gets SMART_BANNER.
    return if (sqrt(deviceWidth.toDouble().pow(2.0) + deviceHeight.toDouble().pow(2.0)) < 6) {
        AdSize.BANNER
    } else {
        AdSize.SMART_BANNER
    }
}

/**
 * Loads a banner for adObject after a 500 ms delay, trying its types from startIndex on; onFailed
 * hears every failure, including those followed by a retry, and onLoaded gets the AdView that
 * finally loads.
 */
fun configureAd(
    context: Context,
    adObject: Banner,
    fallbackObject: Banner,
    skipLoad: Boolean = false,
    startIndex: Int,
    onLoaded: ((AdView) -> Unit)? = null,
    onFailed: ((Int) -> Unit)? = null
) {
    // Handler() binds to the calling thread's Looper, so configureAd must be called on a thread
    // that has one, such as the main thread; each retry waits another 500 ms.
    Handler().postDelayed({
        // Starts at startIndex and is captured by the failure callback, which reads it to pick the
        // next type.
        var failCounter = startIndex
        // With skipLoad true only the delay runs and nothing loads.
        if (!skipLoad) {
            loadBannerAd(context, adObject, failCounter, onLoaded, {
                when (it) {
                    // A no-fill error stops at once and hides adView, without trying the remaining
                    // types.
                    AdRequest.ERROR_CODE_NO_FILL -> {
                        failCounter = 0
                        onFailed?.invoke(it)
                        (context as Activity).runOnUiThread {
                            // The cast needs an Activity context; any other Context throws
                            // ClassCastException here.
                            if (::adView.isInitialized) adView.visibility = View.GONE
                        }
                    }
                    else -> {
                        // Retry with the next configured ad type until all types have failed
                        if (failCounter < adObject.types.size - 1) {
                            // For example with types BANNER, LARGE_BANNER, SMART_BANNER and
                            // startIndex 0, two failures retry at 1 and 2, and a third hides the
                            // banner.
                            failCounter += 1
                            onFailed?.invoke(it)
                            configureAd(context, adObject, fallbackObject, false, failCounter, onLoaded, onFailed)
                        } else {
                            failCounter = 0
                            onFailed?.invoke(it)
                            (context as Activity).runOnUiThread {
                                if (::adView.isInitialized) adView.visibility = View.GONE
                            }
                        }
                    }
                }
            })
        }
    }, 500)
}

/**
 * Draws a view into a new ARGB_8888 bitmap of its measured size; the view must be measured first,
 * since a width or height of 0 makes createBitmap throw.
 */
fun viewToBitmap(view: View): Bitmap {
    // Lays the view out at the origin with its measured size, so draw covers the whole bitmap.
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val bitmap = Bitmap.createBitmap(
        view.measuredWidth,
        view.measuredHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    val bgDraw = view.background
    // A view with no background skips this step.
    bgDraw?.draw(canvas)
    view.draw(canvas)

    return bitmap
}

/**
 * Builds a TapTarget with the title and an empty description; the radius is half the view's
 * current width, so a view not yet laid out gets radius 0.
 */
fun createTapTarget(view: View, title: String): TapTarget {
    return TapTarget.forView(
        view, title, ""
    )
        // All options below are optional
        .outerCircleColor(R.color.colorAccent) // Specify a color for the outer circle
        .outerCircleAlpha(0.8f) // Specify the alpha amount for the outer circle
        .targetCircleColor(R.color.gray22) // Specify the target circle color
        .titleTextSize(16) // Specify the size (in sp) of the title text
        .titleTextColor(android.R.color.white) // Specify the color of the title text
        .descriptionTextSize(20) // Specify the size (in sp) of the description text
        .textColor(android.R.color.white) // Specify a color for both the title and description text
        .dimColor(android.R.color.black) // Dim behind the view with the given color
        .drawShadow(true) // Whether to draw a drop shadow or not
        .cancelable(true) // Whether tapping outside the outer circle dismisses the view
        .tintTarget(false) // Whether to tint the target view's color
        .transparentTarget(false) // Specify whether the target is transparent (displays the content underneath)
        .targetRadius(view.width / 2) // Specify the target radius (in dp)
}

/**
 * Downloads the update apk from a server
 * @param context [Context] object
 * @param apkUrl Url to download the apk
 */
fun downloadApk(context: Context, apkUrl: String) {
    //Parse url
    val uri = Uri.parse(apkUrl)
    // The trimmed last path segment names the saved file; a URL with no path gives null.
    val filename = uri.lastPathSegment?.trim()
    val downloadDestination =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
    // Shown before the download starts and dismissed on both completion and error.
    val dialog = showDownloadProgressDialog(context)
    // The tag lets AndroidNetworking find or cancel this download by name.
    AndroidNetworking.download(apkUrl, downloadDestination, filename)
        .setTag("APK-Download")
        .setPriority(Priority.MEDIUM)
        .build()
        .setDownloadProgressListener { bytesDownloaded, totalBytes ->
            val progressBar = dialog.findViewById<ProgressBar>(R.id.downloading_progress)
            // The bar is updated only when the dialog holds it; findViewById can return null.
            progressBar?.let {
                // The Float division keeps the fraction: 512000 of 2048000 bytes is 0.25 times
                // 100, so 25, where Long division would give 0.
                it.progress = ((bytesDownloaded.toFloat()/totalBytes) * 100).toInt()
            }
        }
        .startDownload(object : DownloadListener {
            override fun onDownloadComplete() {
                dialog.dismiss()
                // Rebuilds the same path the download wrote to.
                val file = File("$downloadDestination/$filename")
                // getUriForFile throws IllegalArgumentException unless the provider for this
                // authority is declared with a path covering the Downloads directory.
                val contentUri = FileProvider.getUriForFile(
                    context,
                    "com.ixdemex.formalineup.provider", file
                )

                var intent: Intent? = null

                if (file.exists()) {
                    //Handle file opening for different API levels
                    intent = Intent(Intent.ACTION_VIEW).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Lets the installer read the content Uri it is given.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // Before Android N a file Uri is used; from N on a content Uri is needed,
                        // as handing a file Uri to another app throws FileUriExposedException
                        // there.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            setDataAndType(
                                Uri.fromFile(file),
                                "application/vnd.android.package-archive"
                            )
                        } else {
                            setDataAndType(contentUri, "application/vnd.android.package-archive")
                        }
                    }
                }
                context.startActivity(intent)
            }

            // Every failure shows the same connection message, whatever its cause, then closes the
            // dialog.
            override fun onError(error: ANError) {
                //Handle download error i.e show a message
                Toast.makeText(
                    context,
                    R.string.check_internet_connection,
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            }
        })
}

/**
 * Formats a string like 4-2-3-1 to [4,2,3,1]
 * @return [MutableList] containing the values as integers
 */
fun parseFormation(formation: String): MutableList<Int> {
    val intArray = mutableListOf<Int>()
    // Reads one character at a time, so an empty string gives an empty list.
    for (item in formation.toCharArray().toList()) {
        // Skips each dash, so only the digits remain.
        if (item.toString() != "-") {
            // Each other character must be a digit: a space throws NumberFormatException, and a
            // line written 10 splits into 1 and 0.
            intArray.add(item.toString().toInt())
        }
    }
    return intArray
}

/**
 * Gets the absolute path of a file from the phone eg Gallery
 * @param contentUri intent.data in the onactivityresult
 * @param context [Context] object
 * @return [String] representation of the image path
 */
fun getRealPathFromUri(contentUri: Uri, context: Context): String {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    // query returns null when the provider cannot be reached, and the !! then throws
    // NullPointerException.
    val cursor = context.contentResolver.query(contentUri, projection, null, null, null)!!
    // Throws IllegalArgumentException when the result has no DATA column.
    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
    cursor.moveToFirst()
    // Returns the DATA value of the first row and closes the cursor after reading it.
    return cursor.getString(columnIndex).also { cursor.close() }
}

/**
 * Turns a drawable resource into a string Uri
 * @param drawableRes [Int] representing the resource id
 * @return [String] representation of the resource
 */
fun getResourceUri(drawableRes: Int): String {
    return Uri.parse("android.resource://${AppResourceIds::class.java.`package`?.name}/$drawableRes")
        .toString()
}

/**
 * Builds a new AdView for the type at index and starts loading it; onLoaded gets the view on
 * success and onFailed the ad error code. A disabled Banner loads nothing and no callback runs,
 * and index must lie within types or the lookup throws.
 */
fun loadBannerAd(
    context: Context,
    adObject: Banner,
    index: Int,
    onLoaded: ((AdView) -> Unit)? = null,
    onFailed: ((Int) -> Unit)? = null
) {
    //Load Banner Ads
    val adView = AdView(context)
    val adRequest = AdRequest.Builder().build()
    if (adObject.enabled == 1) {
        adView.adSize = chooseAdSize(
            if (adObject.types[index] == "SMART_BANNER") smartBannerAdSize
            else if (adObject.types[index] == "BANNER") bannerAdSize
            else if (adObject.types[index] == "LARGE_BANNER") largeBannerAdSize
            else if (adObject.types[index] == "MEDIUM_RECTANGLE") mediumRectangleAdSize
            else if (adObject.types[index] == "FULL_BANNER") fullBannerAdSize
            else leaderboardAdSize, context
        )
        // The ad unit id comes from Banner.value.
        adView.adUnitId = adObject.value
        adView.loadAd(adRequest)
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        adView.adListener = object : AdListener() {

            override fun onAdLoaded() {
                // The loaded AdView goes to onLoaded, which attaches it to a layout if it wants it
                // shown.
                onLoaded?.invoke(adView)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                onFailed?.invoke(errorCode)
            }
        }
    }
}

/**
 * Loads an interstitial for banner.value and shows it once loaded; if that load fails, one more
 * attempt is made with App.currentBanner's unit id, which shows on load and has no failure
 * handler.
 */
fun loadInterstitialAd(context: Context, banner: Banner) {
    // A var so the failure branch can replace it; both listeners read the variable when they fire,
    // so show() reaches the current ad.
    var interstitialAd = InterstitialAd(context)
    interstitialAd.adUnitId = banner.value
    interstitialAd.loadAd(AdRequest.Builder().build())
    interstitialAd.adListener = object : AdListener() {
        override fun onAdLoaded() {
            interstitialAd.show()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            interstitialAd = InterstitialAd(context)
            interstitialAd.adUnitId = App.currentBanner.value
            interstitialAd.loadAd(AdRequest.Builder().build())
            interstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    interstitialAd.show()
                }
            }
        }
    }
}

/**
 * Same flow as loadBannerAd but with a PublisherAdView and PublisherAdRequest; setAdSizes receives
 * the single chosen size.
 */
fun loadPublisherBannerAd(
    context: Context,
    adObject: Banner,
    index: Int,
    onLoaded: ((PublisherAdView) -> Unit)? = null,
    onFailed: ((Int) -> Unit)? = null
) {
    //Load Banner Ads
    val adView = PublisherAdView(context)
    val adRequest = PublisherAdRequest.Builder().build()
    if (adObject.enabled == 1) {
        adView.setAdSizes(
            chooseAdSize(
                if (adObject.types[index] == "SMART_BANNER") smartBannerAdSize
                else if (adObject.types[index] == "BANNER") bannerAdSize
                else if (adObject.types[index] == "LARGE_BANNER") largeBannerAdSize
                else if (adObject.types[index] == "MEDIUM_RECTANGLE") mediumRectangleAdSize
                else if (adObject.types[index] == "FULL_BANNER") fullBannerAdSize
                else leaderboardAdSize, context
            )
        )
        adView.adUnitId = adObject.value
        adView.loadAd(adRequest)
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        adView.adListener = object : AdListener() {

            override fun onAdLoaded() {
                onLoaded?.invoke(adView)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                onFailed?.invoke(errorCode)
            }
        }
    }
}


/**
 * Opens the store page for appPackageName through the market scheme, and if no app handles that,
 * the same page over https in a browser; a failure of the second start is not caught.
 */
fun openAppStore(context: Context, appPackageName: String) {
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackageName")
            )
        )
    } catch (anfe: ActivityNotFoundException) {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
        )
    }
}

/**
 * Offers a chooser titled Gallery among apps in the gallery category, opening each at its main
 * screen.
 */
fun openGallery(context: Context, imageName: String) {
    val intent = Intent(Intent.ACTION_MAIN, null)
    intent.addCategory(Intent.CATEGORY_APP_GALLERY)
    context.startActivity(Intent.createChooser(intent, "Gallery"))
}

/**
 * Opens url in a viewer app in a new task; null does nothing.
 */
fun openUrl(url: String?, context: Context) {
    if (url != null) {
        val formattedUrl = if (url.contains("http")) url else "http://$url"
        val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Any failure to start, such as no app for the link, is swallowed, so the tap has no
        // effect.
        try {
            context.startActivity(openUrlIntent)
        } catch (e: Exception) {
        }
    }
}

/**
 * Writes bm as a PNG named imgName and calls onSave once it is written. From Android Q on it
 * inserts a MediaStore row under DCIM/Forma; before Q it writes Pictures/Forma/<imgName>.png
 * directly and asks the media scanner to index it. Write failures are rethrown as IOException, and
 * onSave is then skipped.
 */
fun saveImage(imgName: String, bm: Bitmap, context: Context, onSave: () -> Unit) {
    val fos: OutputStream
    val mediaFile: File?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = context.contentResolver
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+"/Forma")
        // insert returns null on failure, which the !! turns into a NullPointerException before
        // anything is written.
        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
        fos = resolver.openOutputStream(imageUri)!!
        // No file to scan here, since the MediaStore row already lists the image.
        mediaFile = null
    } else {
        val imagesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .absolutePath
        val file = File(imagesDir, "Forma")
        if (!file.exists()) {
            // Creates Pictures/Forma and any missing parents on the first save.
            file.mkdirs()
        }
        val image = "$imgName.png"
        mediaFile = File(file, image)
        fos = FileOutputStream(mediaFile)
    }
    try {
        // PNG is lossless, so the quality value of 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        mediaFile?.let {
            // Scans the new file so gallery apps list it; the completion callback does nothing.
            MediaScannerConnection.scanFile(
                context, arrayOf(it.absolutePath), null
            ) { _, _ ->

            }
        }
        onSave()
    }  catch (e: Exception) {
        // Wrapping keeps the original exception as the cause for the caller.
        throw IOException(e)
    } finally {
        fos.close()
    }
}

/**
 * Writes the bitmap to images/image.png in the cache, replacing the previous share, and offers it
 * through a send chooser as a FileProvider content Uri with read permission.
 */
fun shareBitmap(bitmap: Bitmap, context: Context) {
    try {
        // The cache directory is private to the app, so other apps reach the file only through the
        // content Uri.
        val cachePath = File(context.cacheDir, "images")
        cachePath.mkdirs()
        val stream = FileOutputStream("$cachePath/image.png")
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.close()
        val imagePath = File(cachePath, "image.png")
        val uri =
            FileProvider.getUriForFile(context, "com.ixdemex.formalineup.provider", imagePath)
        if (uri != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The MIME type comes from the provider, which derives image/png from the file name.
            intent.setDataAndType(uri, context.contentResolver.getType(uri))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            ContextCompat.startActivity(
                context,
                Intent.createChooser(intent, "Choose an app"),
                null
            )
        }
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException is caught; an IOException while writing the file
        // propagates.
        Toast.makeText(
            context,
            "is not installed on your phone",
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Shows the update dialog with the version's name and number. updateStatus 1 hides Remind later
 * and makes the dialog non-cancelable, so only Update now leaves it. Update now calls updateClick
 * when the URL contains .apk and otherwise opens the URL.
 */
fun showUpdateDialog(context: Context, version: Version, updateClick: () -> Unit) {
    val alertBuilder = AlertDialog.Builder(context)
    val view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null, false)
    alertBuilder.setView(view)
    val dialog = alertBuilder.create()
    val versionName = view.findViewById<TextView>(AppResourceIds.IdResources.version_name_tv)
    versionName.text = version.version
    val versionNumber = view.findViewById<TextView>(AppResourceIds.IdResources.version_number_tv)
    versionNumber.text = version.number
    if (version.updateStatus == 1) {
        view.findViewById<TextView>(AppResourceIds.IdResources.remind_later_tv).visibility = View.GONE
        dialog.setCancelable(false)
    }
    dialog.show()
    // The window exists only after show, so its background is made transparent here, leaving only
    // the inflated layout visible.
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    //buttons
    view.findViewById<TextView>(AppResourceIds.IdResources.update_now_bt).setOnClickListener {
        if (version.url.contains(".apk")) {
            dialog.dismiss()
            updateClick()
        } else {
            openUrl(version.url, context)
            // With updateStatus 1 the dialog stays open after the link opens, so it is still on
            // screen on return.
            if (version.updateStatus != 1)
                dialog.dismiss()
        }
    }
    view.findViewById<TextView>(AppResourceIds.IdResources.remind_later_tv).setOnClickListener {
        dialog.dismiss()
    }
}
