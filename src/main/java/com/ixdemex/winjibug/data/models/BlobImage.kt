/*
 * A Room entity holding one image's raw bytes for a pending ticket. Rows are indexed by ticketId
 * and removed by cascade when their PendingTicket is deleted.
 */
package com.ixdemex.winjibug.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "blob_images",
    foreignKeys = [
        ForeignKey(
            entity = PendingTicket::class,
            parentColumns = ["id"],
            childColumns = ["ticketId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("ticketId")]
)
class BlobImage(
    val ticketId: Long,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB) var byteArray: ByteArray
) {
    /**
     * Stays null until Room inserts the row and assigns the generated id.
     */
    @PrimaryKey(autoGenerate = true) var id: Long? = null

    /**
     * Leaves out byteArray, so logging never prints the image data.
     */
    override fun toString(): String {
        return "(id -> $id, ticketId -> $ticketId)"
    }
}
