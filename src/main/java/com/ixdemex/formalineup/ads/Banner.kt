package com.ixdemex.formalineup.ads

import com.google.gson.annotations.SerializedName

/**
 * The banner item of AdsResponse.banners. Every parameter has a default, so Kotlin adds a no-arg
 * constructor and Gson keeps these defaults for absent keys.
 */
data class Banner(
    @SerializedName("application_id") val applicationId: Int = 0,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("enabled") val enabled: Int = 0,
    @SerializedName("frequency") val frequency: Long = 0,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("key") val key: String = "",
    @SerializedName("types") val types: List<String> = emptyList(),
    @SerializedName("updated_at") val updatedAt: String = "",
    @SerializedName("value") val value: String = "",
)
