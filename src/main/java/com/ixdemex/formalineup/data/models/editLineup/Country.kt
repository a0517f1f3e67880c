/*
 * A country record that Gson reads from JSON, with keys mapped through SerializedName, and which
 * can be passed through Android Parcels. isSelected has no annotation, so Gson matches it by its
 * field name. writeToParcel and createFromParcel must keep the same field order.
 */
package com.ixdemex.formalineup.data.models.editLineup

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("country_code")
    val countryCode: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("img")
    val img: String = "",
    @SerializedName("iso_code")
    val isoCode: String = "",
    @SerializedName("name")
    val name: String = "",
    var isSelected: Boolean = false

): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeInt(id)
        parcel.writeString(img)
        parcel.writeString(isoCode)
        parcel.writeString(name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // The four strings are asserted non-null, which holds when the parcel came from
            // writeToParcel, since those properties are never null.
            return Country(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
