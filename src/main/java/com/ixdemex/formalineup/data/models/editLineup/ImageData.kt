/*
 * An image path paired with a mutable selection flag.
 */
package com.ixdemex.formalineup.data.models.editLineup

data class ImageData(
    val imagePath: String,
    var selected: Boolean
)
