/*
 * Keeps a subscription flag for each notification channel in the default shared preferences, keyed
 * by the channel's locale-specific topic. Subscribing and unsubscribing write that flag and also
 * record the setting's ordinal under the topic plus "_setBy". Reading returns false for a topic
 * that was never written.
 */
@file:JvmName("NotificationChannelTypeKt")

package de.daldarel.profiberaterapp.push

import android.content.Context
import android.preference.PreferenceManager
import java.util.Locale

internal fun Context.isTopicSubscribed(locale: Locale, notificationChannels: NotificationChannelType): Boolean {
    return PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean(notificationChannels.topic(locale), false)
}

internal fun Context.subscribeTopics(locale: Locale, channelSetting: NotificationChannelType.ChannelSetting, vararg notificationChannels: NotificationChannelType) {
    PreferenceManager.getDefaultSharedPreferences(this)
        .edit().apply {
            // All channels are written through one editor, and the final apply stores them
            // together asynchronously.
            for (notificationChannel in notificationChannels) {
                putBoolean(notificationChannel.topic(locale), true)
                putInt("${notificationChannel.topic(locale)}_setBy", channelSetting.ordinal)
            }
        }.apply()
}

internal fun Context.unsubscribeTopics(locale: Locale, channelSetting: NotificationChannelType.ChannelSetting, vararg notificationChannels: NotificationChannelType) {
    PreferenceManager.getDefaultSharedPreferences(this)
        .edit().apply {
            for (notificationChannel in notificationChannels) {
                // False is stored instead of removing the key, so the "_setBy" entry is kept next
                // to it.
                putBoolean(notificationChannel.topic(locale), false)
                putInt("${notificationChannel.topic(locale)}_setBy", channelSetting.ordinal)
            }
        }.apply()
}
