/*
 * Gson fills the message list from the response's data field, and leaves it null when that field
 * is absent.
 */
package com.ixdemex.winjibug.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixdemex.winjibug.data.models.ChatMessage

class MessagesResponse {

    @SerializedName(value = "data")
    @Expose
    var messages: List<ChatMessage>? = null
        private set
}
