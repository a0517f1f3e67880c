/*
 * Holds a report's title, body, category and image URI strings, exposing the images as parsed Uri
 * objects.
 */
package com.ixdemex.winjibug.data.models

import android.net.Uri

class ReportSavedState(
    val title: String?,
    val body: String?,
    val category: String?,
    private val imageUris: List<String>
) {
    /**
     * Parses every string again on each access and returns a new list.
     */
    val imageStringUris get() = imageUris.asSequence().map { Uri.parse(it) }.toList()
}
