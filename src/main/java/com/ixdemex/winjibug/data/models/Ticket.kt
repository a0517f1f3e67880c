/*
 * A ticket that serves both as a Gson-mapped server object and as a Room row in the tickets table,
 * keyed by the server id. Constructor fields map to the JSON names given in SerializedName.
 * Equality and hashing use ticketId alone, so collections treat an updated copy as the same
 * ticket.
 */
package com.ixdemex.winjibug.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "tickets")
class Ticket (
    @Expose @SerializedName("id") @PrimaryKey @ColumnInfo(name = "id") val ticketId: Long,
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("description") val description: String,
    @Expose @SerializedName("updated_at") var updatedAt: Long,
    @Expose @SerializedName("status") val status: Int,
    @Expose @SerializedName("last_answer") var lastAnswer: OutgoingMessage,
    @Expose @SerializedName("client_unread_count") @ColumnInfo(name = "unreadCount") val clientUnreadCount: Int,
)  {
    /**
     * Declared in the body rather than the constructor, so it defaults to null. Room stores it
     * under the column admin, not last_user.
     */
    @Expose
    @SerializedName("last_user")
    @ColumnInfo(name = "admin")
    var lastUser: User? = null

    /**
     * Identity is the id alone: tickets with the same ticketId are equal, and hash alike, whatever
     * their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Ticket) {
            ticketId == other.ticketId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return ticketId.hashCode()
    }
}
