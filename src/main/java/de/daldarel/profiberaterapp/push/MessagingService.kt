/*
 * Receives push messages and posts each one as a system notification. For title and text, the data
 * fields are used before the notification fields. The values are wrapped in a DataNotification and
 * decoded, and the result is shown from a coroutine on the main dispatcher. New tokens are only
 * logged. Below API 26, a message is dropped unless its channel reports as subscribed.
 */
package de.daldarel.profiberaterapp.push

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.daldarel.profiberaterapp.configuration.getSupportedLocale
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.stripHtml
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Messaging service to receive notifications from firebase messaging
 */
class MessagingService : FirebaseMessagingService() {
    companion object {
        const val CHAT_NOTIFICATION_ID = 123
        private const val TAG = "MessagingService"
    }

    override fun onNewToken(token: String) {
        DebugLog.i(TAG, "New firebase token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // If a field is missing from both sources, it becomes an empty string. For example, data
        // without "title" but a notification title "Hi" gives "Hi".
        val title = remoteMessage.data["title"]
            ?: remoteMessage.notification?.title
            ?: ""
        val text = remoteMessage.data["text"]
            ?: remoteMessage.notification?.body
            ?: ""
        val content = remoteMessage.data["content"] ?: ""

        // For channelId, the notification payload is used before the data field, which is the
        // reverse of title and text. The notificationId stays null when it is absent.
        DataNotification(
            title,
            text,
            content,
            remoteMessage.notification?.channelId ?: remoteMessage.data["channelId"] ?: "",
            remoteMessage.data["notificationId"],
            remoteMessage.data
        ).decode()
            .also { notification ->
                CoroutineScope(Dispatchers.Main).launch {
                    // A new scope is needed because showNotification suspends and
                    // onMessageReceived cannot. That scope is not cancelled with the service.
                    showNotification(notification, applicationContext)
                }
            }
    }

    private suspend fun showNotification(dataNotification: DataNotification, context: Context) {
        val locale = getSupportedLocale()
        val notificationChannel = NotificationChannelType.channel(dataNotification.channelId, locale)

        // the topic subscription is only checked below api level 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !notificationChannel.isChannelSubscribed(context, locale))
            return

        val content = NotificationContent(
            dataNotification.title,
            dataNotification.text,
            dataNotification.content.stripHtml()
        )
        // The raw notificationId string and the full data map are passed on with the content.
        val notification = FischerNotification.createNotification(context, notificationChannel.channelId(locale), content, notificationId = dataNotification.notificationId, data = dataNotification.data)
        NotificationManagerCompat.from(context).apply {
            // A missing or non-numeric notificationId falls back to 0. For example, "42" gives 42
            // and "abc" gives 0, so such notifications share id 0 and replace one another.
            notify(dataNotification.notificationId?.toIntOrNull() ?: 0, notification)
        }
    }
}
