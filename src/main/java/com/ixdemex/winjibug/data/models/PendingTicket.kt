/*
 * Room row in the pending_tickets table holding one ticket submission with its device info, logs
 * and image URIs. The id stays null until Room generates it on insert, and only status is mutable.
 */
package com.ixdemex.winjibug.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixdemex.winjibug.logging.LogEntry

@Entity(tableName = "pending_tickets")
data class PendingTicket (
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    var status: Int = 0,
    @ColumnInfo(name = "ticket_info") val  ticketInfo: TicketInfo,
    @ColumnInfo(name = "device_info") val  deviceInfo: DeviceInfo,
    @ColumnInfo(name = "logs") val logs: List<LogEntry>,
    @ColumnInfo(name = "image_uris") val  imageUris: List<String>
)
