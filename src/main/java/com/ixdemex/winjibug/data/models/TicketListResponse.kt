/*
 * Gson target for a response whose "data" field holds a list of tickets.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketListResponse {
    @Expose
    @SerializedName("data")
    var conversations: List<Ticket>? = null
}
