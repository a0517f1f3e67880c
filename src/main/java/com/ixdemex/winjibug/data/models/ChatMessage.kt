package com.ixdemex.winjibug.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixdemex.winjibug.utils.millisToSeconds
import com.ixdemex.winjibug.utils.secondsToMillis

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(
    tableName = "messages",
    indices = [Index(value = ["id"], unique = true), Index("conversationId")],
    foreignKeys = [ForeignKey(
        childColumns = ["conversationId"],
        parentColumns = ["id"],
        onDelete = ForeignKey.CASCADE,
        entity = Ticket::class
    )]
)
data class ChatMessage(
    @ColumnInfo(name = "primaryKey") @PrimaryKey(autoGenerate = true) var rowId: Long? = null,
    @Expose @SerializedName("id") var id: Long? = null,
    @Expose @SerializedName("type") var type: Int,
    @Expose @SerializedName("body") var body: String,
    @Expose @SerializedName("is_admin") val isAdmin: Boolean = false,
    @Expose @SerializedName("created_at") val createdAt: Long = millisToSeconds(System.currentTimeMillis()),
    var conversationId: Long? = null,
    var _messageStatus: Int = 1,
    var profileImage: String? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB) var image: ByteArray? = null
) {
    /**
     * Not stored in Room. It exists only in the JSON form.
     */
    @Ignore
    @Expose
    @SerializedName("user")
    var user: User? = null

    // A message that already has a server id reports status 0
    val statusCode
        get() = when {
            // For example, id = 42 with _messageStatus = 1 yields 0, while id = null with
            // _messageStatus = 1 yields 1.
            id != null -> 0
            else -> _messageStatus
        }

    /**
     * Converts createdAt seconds to milliseconds and formats them as a 12-hour clock in the
     * default locale, e.g. "03:07 PM".
     */
    val formattedTime
        get() = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(
            Date(
                secondsToMillis(createdAt)
            )
        )

    companion object {
        // The value is what the Int type field holds: 0 for text and 1 for an image attachment.
        enum class MessageType(val value: Int) {
            TEXT(0), IMAGE_ATTACHMENT(1)
        }
    }
}
