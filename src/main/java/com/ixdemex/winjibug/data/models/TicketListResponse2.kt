package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills tickets from the JSON "data" key; it stays null when that key is absent.
 */
class TicketListResponse2 {
    @Expose
    @SerializedName("data")
    val tickets: ArrayList<ChatMessage?>? = null

}
