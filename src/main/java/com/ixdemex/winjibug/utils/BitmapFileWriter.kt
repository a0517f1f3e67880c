/*
 * Writes a bitmap to a new JPEG temp file in the Survaly cache directory and returns a file Uri
 * for it, or null when the bitmap is null.
 */
package com.ixdemex.winjibug.utils

import android.graphics.Bitmap
import android.net.Uri
import com.ixdemex.winjibug.Survaly
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

internal object BitmapFileWriter {
fun saveBitmapToTempFile(bitmap: Bitmap?): Uri? =
    bitmap?.run {
        val file = File.createTempFile(
            "sdk-temp-${System.currentTimeMillis()}",
            ".jpeg",
            Survaly.instance.cacheDir
        )
        var os: OutputStream? = null
        return try {
            os = FileOutputStream(file)
            // Quality 90 on the 0 to 100 JPEG scale; the boolean result of compress is not
            // checked.
            compress(Bitmap.CompressFormat.JPEG, 90, os)
            os.flush()
            Uri.fromFile(file)
        } finally {
            // The finally block closes the stream even when compress or flush throws.
            os?.close()
        }
    }
}
