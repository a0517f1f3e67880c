package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills ticket from the JSON "data" key; it stays null when that key is absent.
 */
class TicketResponse2 {
    @Expose
    @SerializedName("data")
    val ticket: ChatMessage? = null

}
