/*
 * A user as Gson reads it from JSON: id, name and image. Only image may be null or be reassigned
 * later.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User (
    @Expose
    @SerializedName("id")
    val userId: Long,

    @Expose
    @SerializedName("name")
    val name : String,

    @Expose
    @SerializedName("image")
    var image : String?
)
