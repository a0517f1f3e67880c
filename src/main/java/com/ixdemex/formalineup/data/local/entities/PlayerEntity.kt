/*
 * Maps one row of the Room "players" table and can be passed through Android Parcels by hand.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order, or
 * later fields get read from the wrong bytes. Each player row points to a team row through
 * team_id.
 */
package com.ixdemex.formalineup.data.local.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * team_id must match an existing teams.t_id, and deleting a team also deletes every player row
 * that points to it.
 */
@Entity(
    tableName = "players", foreignKeys = [
        ForeignKey(
            entity = TeamEntity::class,
            parentColumns = ["t_id"],
            childColumns = ["team_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class PlayerEntity(
    @ColumnInfo(name = "p_id")
    @PrimaryKey(autoGenerate = true)
    val id: Int? = null,
    @ColumnInfo(name = "PlayerId")
    var playerId: Int,
    @ColumnInfo(name = "name")
    var playerName: String,
    @ColumnInfo(name = "forward")
    var forward: Int? = null,
    @ColumnInfo(name = "shirt_num")
    var shirtNum: String,
    @ColumnInfo(name = "image_path")
    var imagePath: String? = null,
    @ColumnInfo(name = "playgroundPosition")
    var pgPosition: String = "",
    @ColumnInfo(name = "team_id")
    val teamId: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are preceded by a flag telling whether a value follows
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(playerId)
        parcel.writeString(playerName)
        val forward = this.forward
        if (forward != null) {
            parcel.writeInt(1)
            parcel.writeInt(forward)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(shirtNum)
        parcel.writeString(imagePath)
        parcel.writeString(pgPosition)
        parcel.writeInt(teamId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerEntity> {
        /**
         * Reads run in exactly the order writeToParcel writes, so a change to one method must be
         * made in the other as well. For example, a flag of 1 followed by 7 gives id 7, while a
         * flag of 0 gives null and reads no further int for the id.
         */
        override fun createFromParcel(parcel: Parcel): PlayerEntity {
            val id = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            val playerId = parcel.readInt()
            // playerName, shirtNum and pgPosition are non-null properties, so a parcel from
            // writeToParcel always holds strings here.
            val playerName = parcel.readString()!!
            val forward = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            val shirtNum = parcel.readString()!!
            val imagePath = parcel.readString()
            val pgPosition = parcel.readString()!!
            val teamId = parcel.readInt()
            return PlayerEntity(
                id,
                playerId,
                playerName,
                forward,
                shirtNum,
                imagePath,
                pgPosition,
                teamId
            )
        }

        override fun newArray(size: Int): Array<PlayerEntity?> {
            return arrayOfNulls(size)
        }
    }

}
