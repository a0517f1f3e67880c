/*
 * Holds the notification type strings that isChatNotification compares against.
 */
package com.ixdemex.winjibug.notifications

enum class NotificationsTypes(val type: String) {
    ChatNotification("bugsavvy-chat-notification")
}
