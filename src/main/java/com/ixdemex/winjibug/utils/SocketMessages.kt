/*
 * Builds the JSON that subscribes the socket to the messages channel, using the device token as a
 * Bearer authorization header.
 */
package com.ixdemex.winjibug.utils

import com.ixdemex.winjibug.Survaly

internal object SocketMessages {
/**
 * This is a getter, so the token is read again on each access and reflects its current value.
 */
internal val subscribeMessage: String
    get() = """
            {
                "name": "subscribe",
                "channel": "messages",
                "auth": {
                    "headers": {
                        "Authorization": "Bearer ${Survaly.getInstance().deviceToken}"
                    }
                }
            }
        """.trimIndent()

internal val packageName: String
    get() = "com.ixdemex.winjibug"
}
