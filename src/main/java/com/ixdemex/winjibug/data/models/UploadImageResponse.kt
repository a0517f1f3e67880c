/*
 * Gson fills the list by reflection even though it is a val. Both the list and each of its
 * ChatMessage elements may be null.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The reply to an image upload: Gson fills messages from the JSON "data" key; it stays null
 * when that key is absent.
 */
class UploadImageResponse {
    @Expose
    @SerializedName("data")
    val messages: ArrayList<ChatMessage?>? = null

}
