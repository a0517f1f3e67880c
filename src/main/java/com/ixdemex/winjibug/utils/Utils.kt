/*
 * Small helpers shared across the app: color math on ARGB ints, time unit conversion, parsing a
 * socket payload into a ChatMessage, and starting the image picker behind the storage permission.
 * Others wrap bytes and objects as OkHttp multipart bodies and draw a view into a bitmap.
 */
package com.ixdemex.winjibug.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.User
import com.ixdemex.winjibug.ui.BaseActivity
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToInt
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Scales only the alpha channel. For 0xFF336699 and the default 0.7, 255 × 0.7 = 178.5, which
 * rounds to 179 and gives 0xB3336699.
 */
internal fun @receiver:ColorInt Int.withAlpha(alpha: Float = 0.7f): Int {
    return Color.argb(
        (Color.alpha(this) * alpha).roundToInt(),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )
}

/**
 * Multiplies each color channel by factor and keeps alpha unchanged. min caps results at 255 when
 * factor is above 1; for example, red 200 × 2 = 400 becomes 255.
 */
internal fun @receiver:ColorInt Int.darken(factor: Float = 0.5f): Int {
    val alpha = Color.alpha(this)
    val red = (Color.red(this) * factor).roundToInt()
    val green = (Color.green(this) * factor).roundToInt()
    val blue = (Color.blue(this) * factor).roundToInt()

    return Color.argb(alpha, min(red, 255), min(green, 255), min(blue, 255))
}

/**
 * Truncates, so 1999 ms gives 1 second.
 */
internal fun millisToSeconds(millis: Long) = TimeUnit.MILLISECONDS.toSeconds(millis)

/**
 * Saturates at Long.MAX_VALUE instead of overflowing.
 */
internal fun secondsToMillis(seconds: Long) = TimeUnit.SECONDS.toMillis(seconds)


/**
 * Any missing key throws JSONException. Socket messages come from an admin, and ticket_id gives the
 * conversation. The user is built from the nested "user" object and reuses its image.
 */
internal fun String.messageFromSocket(): ChatMessage {
    val json = JSONObject(this)

    val id = json.getLong("id")
    val type = json.getInt("type")
    val body = json.getString("body")
    val createdAt = json.getLong("created_at")
    val ticketId = json.getLong("ticket_id")
    val profileImage = json.getJSONObject("user").getString("image")

    return ChatMessage(
        id = id,
        type = type,
        body = body,
        isAdmin = true,
        createdAt = createdAt,
        conversationId = ticketId,
        profileImage = profileImage
    ).also {
        val userObj: JSONObject = json.getJSONObject("user")
        it.user = User(
            userObj.getLong("id"),
            userObj.getString("name"),
            it.profileImage
        )
    }
}

internal fun BaseActivity.pickImage(pickerResultCode: Int, permissionRequestCode: Int) {
    val permission = Manifest.permission.READ_EXTERNAL_STORAGE
    // Stays true only when the permission is already granted.
    var grant = true
    if (ContextCompat.checkSelfPermission(
            this,
            permission
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // When the system would show a rationale, the user is only told by toast and no new
        // request is made. Otherwise the permission is requested below, and the picker is not
        // opened in this call.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            grant = false
            Toast.makeText(this, "enable storage permission manually", Toast.LENGTH_LONG).show()
        } else {
            grant = false
        }
    }
    if (grant) {

        val pickImageIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickImageIntent.type = "image/*"
        val chooserIntent = Intent.createChooser(pickImageIntent, "Select Image")
        // The chosen image comes back to onActivityResult under pickerResultCode.
        startActivityForResult(chooserIntent, pickerResultCode)
    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
        ActivityCompat.requestPermissions(this, arrayOf(permission), permissionRequestCode)
    }
}

internal fun ByteArray.toMultiPart(keyName: String): MultipartBody.Part = MultipartBody.Part.createFormData(
    keyName,
    "image.jpeg",
    RequestBody.create(MediaType.parse("image/jpeg"), this)
)
/**
 * Names the files 1.jpeg, 2.jpeg and so on in list order, because count is incremented before use.
 * Every part shares keyName.
 */
internal fun List<ByteArray>.toMultiParts(keyName: String): List<MultipartBody.Part> {
    var count = 0
    return map {
        MultipartBody.Part.createFormData(
            keyName,
            "${++count}.jpeg",
            RequestBody.create(MediaType.parse("image/jpeg"), it)
        )
    }
}

/**
 * Serializes the receiver with a fresh Gson into an application/json body.
 */
internal fun Any.toPart(): RequestBody {
    return RequestBody.create(
        MediaType.parse("application/json"), Gson().toJson(this)
    )
}


/**
 * Get the screen shot of the specified view
 */
internal fun captureView(view: View, onScreenCaptureResult: (captureSuccessful: Boolean, bitmap: Bitmap?, throwable: Throwable?) -> Unit) {
    try {
        // Lays the view out at its measured size, so the view must already have been measured. A
        // size of 0 makes createBitmap throw, and that reaches the callback as a failure.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable: Drawable? = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        }
        view.draw(canvas)
        onScreenCaptureResult(true, bitmap, null)
    } catch (exception: Exception) {
        onScreenCaptureResult(false, null, exception)
    }
}
