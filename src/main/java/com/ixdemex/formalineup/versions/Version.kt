/*
 * Holds one entry of the updates list. The key_update_status key is read into updateStatus, and
 * features is an optional list of strings.
 */
package com.ixdemex.formalineup.versions

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("active") var active: Boolean,
    @SerializedName("features") var features: List<String>?  ,
    @SerializedName("id") var id: Int,
    @SerializedName("number") var number: String,
    @SerializedName("status") var status: String?,
    @SerializedName("url") var url: String,
    @SerializedName("version") var version: String?,
    @SerializedName("key_update_status") var updateStatus: Int,
)
