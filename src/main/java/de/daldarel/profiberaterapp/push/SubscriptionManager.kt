/*
 * Keeps push topic subscriptions in line with the current supported locale. On a locale change,
 * every channel type's topic for the previous locale is removed with SET_BY_DEFAULT, then a
 * subscription pass runs; the plain entry point runs only the pass. The pass skips channels whose
 * stored setting is SET_BY_USER, collects the remaining ones that can be subscribed but are not
 * yet, and then subscribes each with SET_BY_DEFAULT.
 */
package de.daldarel.profiberaterapp.push

import android.content.Context
import android.preference.PreferenceManager
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.push.NotificationChannelType.ChannelSetting
import de.daldarel.profiberaterapp.push.NotificationChannelType.ChannelSetting.SET_BY_DEFAULT
import de.daldarel.profiberaterapp.push.NotificationChannelType.ChannelSetting.SET_BY_USER
import de.daldarel.profiberaterapp.push.NotificationChannelType.Companion.notificationChannelTypes
import de.daldarel.profiberaterapp.push.NotificationChannelType.Companion.notificationTopics
import de.pelnora.common.util.DebugLog
import java.util.Locale
import java.util.concurrent.CancellationException

object SubscriptionManager {

    private const val TAG = "SubscriptionManager"

    /**
     * Whenever the user chooses another locale, we want to remove the old notification subscriptions and
     * subscribe to the new ones. This method will do that.
     */
    suspend fun manageNotificationChannelsOnLocaleChange(context: Context, previous: Locale) {
        // Removal uses the previous locale and runs first, so the subscribe pass sees the state
        // left after removal.
        unsubscribeFromNotificationTopicsOnLocaleChanged(context, previous)
        subscribeToNotificationTopicsDependingOnCurrentState(context)
    }

    suspend fun manageNotificationChannels(context: Context) {
        subscribeToNotificationTopicsDependingOnCurrentState(context)
    }

    private suspend fun subscribeToNotificationTopicsDependingOnCurrentState(context: Context) {
        // Read once so every check in this pass uses the same locale;
        // subscribeToNotificationChannel reads supportedLocale again on its own.
        val locale: Locale = supportedLocale

        val channelsToSubscribe = mutableListOf<NotificationChannelType>()
        for (channel in notificationTopics(locale)) {
            // Any setting other than SET_BY_USER, including a missing key, lets the channel be
            // considered; a user's choice is never overridden here.
            if (channelSetting(context, locale, channel) != SET_BY_USER) {
                val canSubscribeChannel = channel.canSubscribeChannel(context, locale)
                val isChannelSubscribed = channel.isChannelSubscribed(context, locale)
                DebugLog.d(TAG, "${channel.channelId(locale)} canSubscribeChannel: $canSubscribeChannel / isChannelSubscribed: $isChannelSubscribed")
                if (canSubscribeChannel && !isChannelSubscribed) {
                    channelsToSubscribe.add(channel)
                }
            } else {
                DebugLog.d(TAG, "${channel.channelId(locale)} Subscription prevented due to user setting.")
            }
        }

        // Subscribing starts only after every channel has been checked.
        for (channelToSubscribe in channelsToSubscribe) {
            subscribeToNotificationChannel(context, SET_BY_DEFAULT, channelToSubscribe)
        }
    }

    /**
     * Errors other than cancellation are logged and swallowed, so one failing channel does not
     * stop the loop in the subscription pass.
     */
    suspend fun subscribeToNotificationChannel(context: Context, channelSetting: ChannelSetting = SET_BY_DEFAULT, channel: NotificationChannelType) {
        val locale: Locale = supportedLocale
        val channelId = channel.channelId(locale)
        try {
            channel.subscribeToTopic(context, locale, channelSetting)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being logged as a
            // failed subscription.
            throw e
        } catch (e: Exception) {
            DebugLog.d(TAG, "Failed to subscribe to $channelId")
        }
    }

    private suspend fun unsubscribeFromNotificationTopicsOnLocaleChanged(context: Context, previousLocale: Locale) {
        // Covers all channel types from notificationChannelTypes, not only the locale's
        // notificationTopics, and always passes SET_BY_DEFAULT.
        val channels = notificationChannelTypes()
        for (channel in channels) {
            channel.removeTopic(context, previousLocale, SET_BY_DEFAULT)
        }
    }

    /**
     * The block acts as a filter: it runs for every channel type before any removal. Matching
     * channels are then removed under the current locale with the given setting, and if none
     * match, nothing happens.
     */
    suspend fun unsubscribeFromNotificationChannels(context: Context, channelSetting: ChannelSetting, block: (channel: NotificationChannelType) -> Boolean) {
        val filteredChannels = mutableListOf<NotificationChannelType>()
        for (channel in notificationChannelTypes()) {
            if (block(channel)) filteredChannels.add(channel)
        }
        for (channel in filteredChannels) {
            channel.removeTopic(context, supportedLocale, channelSetting)
        }
    }


    private fun channelSetting(context: Context, locale: Locale, notificationChannels: NotificationChannelType): ChannelSetting {
        val sharedPrefsChannel = PreferenceManager.getDefaultSharedPreferences(context)
        // Reads the int that subscribeTopics/unsubscribeTopics store under "<topic>_setBy" and uses
        // it as an index into ChannelSetting. A missing key counts as SET_BY_DEFAULT. Reordering the
        // enum changes the meaning of values already stored.
        return ChannelSetting.values()[sharedPrefsChannel.getInt(notificationChannels.topic(locale) + "_setBy", SET_BY_DEFAULT.ordinal)]
    }
}
