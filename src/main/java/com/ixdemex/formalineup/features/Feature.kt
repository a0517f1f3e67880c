/*
 * Holds one entry of the features list. Every field is nullable, so callers must handle keys that
 * are absent.
 */
package com.ixdemex.formalineup.features

import com.google.gson.annotations.SerializedName

data class Feature(
    @SerializedName("id") var id: Int?,
    @SerializedName("key") var key: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("options") var options: List<Any>?,
    @SerializedName("value") var value: Int?
)
