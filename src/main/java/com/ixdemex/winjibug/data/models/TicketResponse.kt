/*
 * Gson target for a response whose "data" field holds one ticket.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketResponse {
    @Expose
    @SerializedName("data")
    var ticket: Ticket? = null
}
