/*
 * Gson writes message by reflection even though it is a val, so the parsed ChatMessage can be read
 * but not replaced.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The reply to a sent message: Gson fills message from the JSON "data" key; it stays null when
 * that key is absent.
 */
class SendMessageResponse {
    @Expose
    @SerializedName("data")
    val message: ChatMessage? = null

}
