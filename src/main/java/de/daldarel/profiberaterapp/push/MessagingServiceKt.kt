@file:JvmName("MessagingServiceKt")

package de.daldarel.profiberaterapp.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import de.daldarel.profiberaterapp.configuration.getSupportedLocale
import java.util.Locale

/**
 * Extracts the notification channel type from the given intent, if it exists.
 */
fun Intent?.notificationChannelType(locale: Locale = getSupportedLocale()): NotificationChannelType? {
    // Returns null when the intent, its extras or the "channelId" extra is absent.
    return this?.extras?.getString("channelId")
        ?.let { NotificationChannelType.channel(it, locale) }
}

/**
 * A null intent or one without a channel id yields null, so the result is false.
 */
fun Intent?.isNotificationChannelType(notificationChannelType: NotificationChannelType, locale: Locale = getSupportedLocale()): Boolean {
    return this.notificationChannelType(locale) == notificationChannelType
}

/**
 * A channel is disabled when its importance is none.
 */
private fun NotificationChannel.isDisabled(): Boolean =
    importance == NotificationManager.IMPORTANCE_NONE
