/*
 * Holds one social link entry with two name variants, name_ar and name_en. All its fields are
 * nullable.
 */
package com.ixdemex.formalineup.social

import com.google.gson.annotations.SerializedName

data class SocialItem(
    @SerializedName("id") var id: Int?,
    @SerializedName("name_ar") var nameAr: String?,
    @SerializedName("name_en") var nameEn: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("visible") var visible: Boolean?
)
