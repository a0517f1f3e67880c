/*
 * Encodes bitmaps as JPEG bytes and shrinks the image behind a Uri with Tiny.
 */
package com.ixdemex.winjibug.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ixdemex.winjibug.utils.file.FileUtils
import com.zxy.tiny.Tiny
import java.io.ByteArrayOutputStream

internal object ImageUtils {
internal fun toJpegBytes(bitmap: Bitmap): ByteArray {
    val stream = ByteArrayOutputStream()
    // Quality 50 of 100, so the output is lossy.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
    return stream.toByteArray()
}

internal fun compressImage(context: Context, uri: Uri): Bitmap? {
    // Returns null when the Uri cannot be resolved to a file. compressSync blocks the calling
    // thread, so call this off the main thread.
    FileUtils.getFile(context, uri)?.let { file ->
        val options = Tiny.BitmapCompressOptions()
        val engine = Tiny.getInstance().source(file).asBitmap()
        engine.withOptions(options)
        return engine.compressSync().bitmap
    }
    return null
}
}
