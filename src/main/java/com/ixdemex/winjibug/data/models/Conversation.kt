/*
 * A Room entity for the conversations table whose only field is an id. It is Parcelable so it can
 * be passed in a Bundle, and it writes and reads that single long.
 */
package com.ixdemex.winjibug.data.models

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity

@Entity(tableName = "conversations")
class Conversation(val id: Long) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Conversation> {
        override fun createFromParcel(parcel: Parcel): Conversation {
            // Reads the one long written by writeToParcel. Both sides must keep the same fields in
            // the same order.
            return Conversation(parcel.readLong())
        }

        override fun newArray(size: Int): Array<Conversation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
    }
}
