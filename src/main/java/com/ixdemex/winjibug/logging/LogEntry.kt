/*
 * Room entity for the logs table that can also be serialised by Gson. With an Expose-only Gson
 * such as ApiClient's, only tag, message and type are written, while timestamp and id stay local.
 */
package com.ixdemex.winjibug.logging

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "logs")
data class LogEntry (@Expose @SerializedName(value = "tag") @ColumnInfo(name = "tag") val tag: String,
                @Expose @SerializedName(value = "message") @ColumnInfo(name = "message") val message: String,
                @Expose @SerializedName(value = "type") @ColumnInfo(name = "type") val type: String,
                @ColumnInfo(name = "timestamp") val timestamp: Long,
                @PrimaryKey(autoGenerate = true) val id: Long?) {

    override fun toString(): String {
        return "MyLog(tag=$tag, message=$message, type=$type, timestamp=$timestamp, id=$id)"
    }
}
