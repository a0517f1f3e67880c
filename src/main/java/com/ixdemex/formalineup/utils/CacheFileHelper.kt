/*
 * Resolves a named file inside the app's cache directory without creating it.
 */
package com.ixdemex.formalineup.utils

import android.content.Context
import java.io.File

fun getCacheFile(context: Context, uniqueName: String):File {
    return File(context.cacheDir, uniqueName)
}
