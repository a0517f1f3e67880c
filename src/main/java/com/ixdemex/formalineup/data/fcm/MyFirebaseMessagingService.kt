/*
 * Receives Firebase Cloud Messaging events and hands them to Survaly. Messages whose data Survaly
 * recognises are logged and shown as its notifications, others are ignored, and each new
 * registration token is passed on to Survaly.
 */
package com.ixdemex.formalineup.data.fcm

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixdemex.winjibug.Survaly

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val tag = MyFirebaseMessagingService::class.java.simpleName
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if (Survaly.isSurvalyNotification(remoteMessage.data)) {
            Log.d(tag, "Survaly Notification received")
            Survaly.showNotification(remoteMessage.data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Survaly.setPushNotificationRegistrationToken(token)
    }
}
