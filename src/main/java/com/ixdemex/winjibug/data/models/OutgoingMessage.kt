/*
 * The JSON shape of a message sent to or received from the API. It converts to and from
 * ChatMessage.
 */
package com.ixdemex.winjibug.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutgoingMessage(
    @Expose @SerializedName("body") val body: String,
    @Expose @SerializedName("type") val type: Int,
    @Expose @SerializedName("is_admin") val isAdmin: Boolean,
    @Expose @SerializedName("created_at") private val createdAt: Long,
    @Expose @SerializedName("id") private val id: Long? = null,
    @Expose @SerializedName("user") private val user: User? = null
) {
    companion object {
        /**
         * Copies only body, type, sender flag and createdAt, so the result has a null id and user.
         */
        fun fromChatMessage(message: ChatMessage) =
            OutgoingMessage(message.body, message.type, message.isAdmin, message.createdAt)
    }

    /**
     * Keeps type and sender; the user's image becomes profileImage.
     */
    fun toChatMessage(conversationId: Long) = ChatMessage(
        body = body,
        type = type,
        isAdmin = isAdmin,
        createdAt = createdAt,
        id = id,
        conversationId = conversationId,
        profileImage = user?.image
    )
}
