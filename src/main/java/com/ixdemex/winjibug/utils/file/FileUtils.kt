/*
 * Turns a Uri into a File. The copies it makes carry the sdk-temp- prefix that SurvalyCleanup
 * later sweeps from the cache.
 */
package com.ixdemex.winjibug.utils.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

internal object FileUtils {
    /**
     * A file Uri gives its own file. Any other Uri, such as a gallery pick, is copied into a
     * temporary file in the cache first; null when it can't be opened.
     */
    fun getFile(context: Context, uri: Uri): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { File(it) }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // createTempFile adds random digits before .jpeg, so two copies made in the same
        // millisecond still get distinct files. The suffix is .jpeg whatever the content is.
        val file = File.createTempFile("sdk-temp-${System.currentTimeMillis()}", ".jpeg", context.cacheDir)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }
}
