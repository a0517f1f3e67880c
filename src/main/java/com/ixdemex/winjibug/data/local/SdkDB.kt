/*
 * Defines the Room database for LogEntry, PendingTicket, BlobImage, Ticket and ChatMessage rows,
 * and the converters that store their object and list fields. Room implements the three DAO
 * accessors. getInstance builds a new database object over winjibug.db on every call, so there is
 * one shared instance only if the caller keeps the result.
 */
package com.ixdemex.winjibug.data.local

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixdemex.winjibug.data.models.BlobImage
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.DeviceInfo
import com.ixdemex.winjibug.data.models.OutgoingMessage
import com.ixdemex.winjibug.data.models.PendingTicket
import com.ixdemex.winjibug.data.models.Ticket
import com.ixdemex.winjibug.data.models.TicketInfo
import com.ixdemex.winjibug.data.models.User
import com.ixdemex.winjibug.logging.LogEntry

/**
 * The SDK's own database. Columns holding objects or lists are stored as JSON text.
 */
@Database(
    entities = [LogEntry::class, PendingTicket::class, BlobImage::class, Ticket::class, ChatMessage::class],
    version = 1,
    exportSchema = false
)
/**
 * Registers the converters for every entity and DAO here, so each TicketInfo, DeviceInfo,
 * OutgoingMessage, User or list column is stored as a JSON string.
 */
@TypeConverters(SdkConverters::class)
internal abstract class SdkDB : RoomDatabase() {
    abstract fun logDao(): LogDao
    abstract fun pendingTicketDao(): PendingTicketDao
    abstract fun ticketDao(): TicketMessageDao

    companion object {
        /**
         * Uses Room's default settings, so queries run on the main thread throw.
         */
        fun getInstance(app: Application): SdkDB =
            Room.databaseBuilder(app, SdkDB::class.java, "winjibug.db").build()
    }
}

internal class SdkConverters {
    private val gson = Gson()

    @TypeConverter fun fromTicketInfo(value: TicketInfo): String = gson.toJson(value)
    @TypeConverter fun toTicketInfo(value: String): TicketInfo = gson.fromJson(value, TicketInfo::class.java)
    @TypeConverter fun fromDeviceInfo(value: DeviceInfo): String = gson.toJson(value)
    @TypeConverter fun toDeviceInfo(value: String): DeviceInfo = gson.fromJson(value, DeviceInfo::class.java)
    @TypeConverter fun fromOutgoingMessage(value: OutgoingMessage): String = gson.toJson(value)
    @TypeConverter fun toOutgoingMessage(value: String): OutgoingMessage = gson.fromJson(value, OutgoingMessage::class.java)
    /**
     * Only User is nullable: null is stored as SQL NULL and read back as null.
     */
    @TypeConverter fun fromUser(value: User?): String? = value?.let { gson.toJson(it) }
    @TypeConverter fun toUser(value: String?): User? = value?.let { gson.fromJson(it, User::class.java) }
    @TypeConverter fun fromLogs(value: List<LogEntry>): String = gson.toJson(value)
    /**
     * The TypeToken keeps the element type at runtime, so Gson builds LogEntry objects rather than
     * maps; toStrings does the same for strings.
     */
    @TypeConverter fun toLogs(value: String): List<LogEntry> =
        gson.fromJson(value, object : TypeToken<List<LogEntry>>() {}.type)
    @TypeConverter fun fromStrings(value: List<String>): String = gson.toJson(value)
    @TypeConverter fun toStrings(value: String): List<String> =
        gson.fromJson(value, object : TypeToken<List<String>>() {}.type)
}
