/*
 * Turns an incoming data map into a system notification for one ticket. showNotification checks
 * the settings and the ticket id, then runs NotificationPoster on the disk executor. The poster
 * picks the screen to open and builds the notification. It posts at once when no large icon is
 * given, and when an icon URL is given it hands off to LargeIconLoader on the main thread. The
 * loader's Glide target posts the notification once the circular bitmap is ready. Notifications
 * use the ticket id as their id, so a newer one for a ticket replaces the older.
 */
package com.ixdemex.winjibug.notifications

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.StringIds
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.Conversation
import com.ixdemex.winjibug.ui.chat.ChatActivity
import com.ixdemex.winjibug.ui.history.BugsHistoryActivity

object NotificationHelper {

    @JvmStatic
    fun showNotification(app: Application, data: Map<String, String>) {
        if (!Survaly.instance.isNotificationsEnabled()) {
            return
        }
        val title = data["title"]
        val body = data["body"]
        // Example: {"ticket_id":"42","title":"Reply"} yields ticket 42, a null body and no large
        // icon.
        data["ticket_id"]?.toLong()?.let {
            val largeIcon = data["large_icon"]
            // The ticket lookup in NotificationPoster runs on the background executor instead
            // of the caller's thread.
            Survaly.instance.executors.diskIO
                .execute(NotificationPoster(it, app, title, body, largeIcon))
        }
    }

    /**
     * The nested loader and target read app, ticketId and largeIcon back through this instance.
     */
    private class NotificationPoster(private val ticketId: Long, private val app: Application, private val title: String?, private val body: String?, private val largeIcon: String?): Runnable {

        override fun run() {
            val intent: Intent
            // Chat tickets open ChatActivity with a Conversation for this ticket in the extras.
            // Any other ticket opens the history screen.
            if (Survaly.instance.ticketManager.isChatTicket(ticketId)) {
                intent = Intent(app, ChatActivity::class.java)
                intent.action = "action-from-notification" // A string containing action e.g. "action-from-notification"
                intent.putExtra("conversation-extra", Conversation(ticketId))
            } else {
                intent = Intent(app, BugsHistoryActivity::class.java)
                intent.action = "action" // A string containing action e.g. "action-from-notification"
            }
            // The ticket id is the request code, so each ticket's notification keeps its own
            // PendingIntent and extras; FLAG_UPDATE_CURRENT refreshes only that ticket's one.
            val pendingIntent =
                PendingIntent.getActivity(app, ticketId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

            // On Android O and later the channel's importance decides priority and sound. The
            // priority, defaults and sound set here apply on older versions.
            val mBuilder = NotificationCompat.Builder(app, "survaly")
                .setSmallIcon(DrawableIds.bs_ic_headset)
                .setContentTitle(title)
                .setContentText(body)
                .setColor(Survaly.instance.primaryColorValue)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)

            // The channel must exist before notify on O and later, or the notification is not
            // shown. Creating it again with the same id keeps the channel and only updates its
            // name and description.
            createNotificationChannel(app)

            // With no icon to load, the notification is posted right away.
            if (largeIcon == null || largeIcon.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name = app.getString(StringIds.bs_notification_channel_name)
                    val description =
                        app.getString(StringIds.bs_notification_channel_description)
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val mChannel = NotificationChannel("survaly", name, importance)
                    mChannel.description = description
                    val notificationManager = NotificationManagerCompat.from(app)
                    notificationManager.createNotificationChannel(mChannel)
                    // toInt keeps only the low 32 bits of the id, so 4294967338 becomes 42.
                    notificationManager.notify(ticketId.toInt(), mBuilder.build())
                } else {
                    val notificationManager = NotificationManagerCompat.from(app)
                    notificationManager.notify(ticketId.toInt(), mBuilder.build())
                    return
                }
            }

            // Glide's into must be called on the main thread, so the load is posted to the main
            // looper rather than run on this executor thread.
            Handler(Looper.getMainLooper()).post(LargeIconLoader(this, mBuilder))
        }

        /**
         * Loads the icon URL as a circle-cropped bitmap into the builder shared with the poster.
         */
        private class LargeIconLoader(private val poster: NotificationPoster, private val builder: NotificationCompat.Builder) : Runnable {

            override fun run() {
                Glide.with(poster.app)
                    .asBitmap()
                    .load(poster.largeIcon)
                    .apply(RequestOptions().circleCrop())
                    .into(LargeIconTarget(this))

            }

            /**
             * Sets the bitmap as the large icon and posts again under the same ticket id, which
             * replaces any notification already shown for that ticket. Only onResourceReady is
             * overridden, so a failed load posts nothing from here.
             */
            private class LargeIconTarget(private val loader: LargeIconLoader): SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    loader.builder.setLargeIcon(resource)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val name = loader.poster.app.getString(StringIds.bs_notification_channel_name)
                        val description = loader.poster.app.getString(StringIds.bs_notification_channel_description)
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        val mChannel = NotificationChannel("survaly", name, importance)
                        mChannel.description = description
                        val notificationManager = NotificationManagerCompat.from(loader.poster.app)
                        notificationManager.createNotificationChannel(mChannel)
                        notificationManager.notify(loader.poster.ticketId.toInt(), loader.builder.build())
                    } else {
                        val notificationManager = NotificationManagerCompat.from(loader.poster.app)
                        notificationManager.notify(loader.poster.ticketId.toInt(), loader.builder.build())
                    }
                }
            }
        }
    }

    @JvmStatic
    fun createNotificationChannel(app: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = app.getString(StringIds.bs_notification_channel_name)
            val description = app.getString(StringIds.bs_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("survaly", name, importance)
            mChannel.description = description
            val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    @JvmStatic
    fun isChatNotification(type: String?): Boolean {
        return type == NotificationsTypes.ChatNotification.type
    }
}
