/*
 * Maps one row of the Room "teams" table and can be passed through Android Parcels by hand.
 * writeToParcel and CREATOR.createFromParcel must stay in the same field order, since each read
 * takes the next value written.
 */
package com.ixdemex.formalineup.data.local.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The t_id column is the parent key that the players table points to.
 */
@Entity(tableName = "teams")
data class TeamEntity(
    @ColumnInfo(name = "t_id") @PrimaryKey(autoGenerate = true) var tid: Int? =null,
    @ColumnInfo(name = "name") var teamName: String? = null,
    @ColumnInfo(name = "formation") var formation: String? = null,
    @ColumnInfo(name = "playground") var playground: String? = null,
    @ColumnInfo(name = "logo") var logo: String? = null,
    @ColumnInfo(name = "CustomFormation") var custom:Boolean = false
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable id is preceded by a flag telling whether a value follows
        val tid = this.tid
        if (tid != null) {
            parcel.writeInt(1)
            parcel.writeInt(tid)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(teamName)
        parcel.writeString(formation)
        parcel.writeString(playground)
        parcel.writeString(logo)
        // The boolean goes into the parcel as 1 or 0, and createFromParcel turns it back with !=
        // 0.
        parcel.writeInt(if (custom) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamEntity> {
        override fun createFromParcel(parcel: Parcel): TeamEntity {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            // For example, a flag of 0 gives a null tid, and the next read is the team name
            // string.
            return TeamEntity(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TeamEntity?> {
            return arrayOfNulls(size)
        }
    }

}
