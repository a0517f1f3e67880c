/*
 * Issue report fields that Gson maps to the names in SerializedName. When the caller omits them,
 * name falls back to a fixed text and imageAttachments to null.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TicketInfo (
    @Expose @SerializedName("email") val email: String,
    @Expose @SerializedName("issue_title") val title: String,
    @Expose @SerializedName("issue_description") val description: String,
    @Expose @SerializedName("name") val name: String = "test name",
    @Expose @SerializedName("image_attachments") val imageAttachments: List<Any>? = null
)
