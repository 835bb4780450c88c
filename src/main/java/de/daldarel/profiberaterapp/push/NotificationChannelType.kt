/*
 * Models each push-notification category as a NotificationChannelType that supplies its Android
 * channel id, its push topic, a check for whether the current configuration allows it, and its own
 * backend subscribe and unsubscribe steps. The shared default methods subscribeToTopic and
 * unsubscribeTopic check canSubscribeChannel and isChannelSubscribed, run the channel-specific
 * onSubscribeToTopic or onUnsubscribeFromTopic, then pass locale, setting and channel to
 * subscribeTopics or unsubscribeTopics. Chat, Blog and Debug use FirebaseMessaging topics
 * directly, while both IoT objects share one topic and call an injected repository. The companion
 * lists all channels, reduces them to one per topic, and resolves a channel from an id string.
 */
package de.daldarel.profiberaterapp.push

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.firebaseContact
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.VersionUtil
import de.daldarel.profiberaterapp.util.getNotificationManagerCompat
import de.pelnora.common.util.DebugLog
import org.koin.java.KoinJavaComponent.inject
import java.util.Locale

/**
 * Supported notification topic types and their locale-dependent channel-ids.
 */
sealed interface NotificationChannelType {

    /** user-visible notification channel name */
    val displayName: Int

    /** internal notification channel id */
    val channelId: (Locale) -> String

    /** corresponding push-api topic */
    val topic: (Locale) -> String

    /**
     * Return true if this channel is suited for the given app-configuration (country and build-type)
     */
    val canSubscribeChannel: suspend (context: Context, locale: Locale) -> Boolean

    /**
     * Return true if the topic of this channel is currently subscribed
     */
    val isChannelSubscribed: suspend (context: Context, locale: Locale) -> Boolean

    /**
     * This method should contain peculiarities of selected topic-subscribe implementation.
     *
     * Used by [subscribeToTopic]
     */
    suspend fun onSubscribeToTopic(context: Context, locale: Locale)

    /**
     * This method should contain peculiarities of topic-unsubscribe implementation.
     *
     * Used by [unsubscribeTopic]
     */
    suspend fun onUnsubscribeFromTopic(context: Context, locale: Locale)

    /**
     * This will:
     * - Delete the Android-channel for this topic
     * - Unsubscribe from the push-notification topic
     */
    suspend fun removeTopic(context: Context, locale: Locale, channelSetting: ChannelSetting) {
        val channelId: String = channelId(locale)

        // The Android channel is deleted whatever the subscription state; unsubscribeTopic then
        // returns early when the topic is not subscribed, so removing a channel that was never
        // subscribed only drops the Android channel.
        context.getNotificationManagerCompat().deleteNotificationChannel(channelId)

        unsubscribeTopic(context, locale, channelSetting)
    }

    /**
     * This will:
     * - Register an Android-channel for this topic
     * - Subscribe to a push-notification topic
     *
     * It must be idempotent for the same [locale] and [channelSetting]
     */
    suspend fun subscribeToTopic(context: Context, locale: Locale, channelSetting: ChannelSetting) {
        when {
            // Each branch calls the suspend lambdas again rather than reusing a result. With
            // canSubscribe true and subscribed false the first branch runs; with canSubscribe
            // false the second logs; with both true the third logs.
            canSubscribeChannel(context, locale) && !isChannelSubscribed(context, locale) -> {
                // use the notification provider used by the application
                onSubscribeToTopic(context, locale)

                // subscribe to topic according to the users setting
                context.subscribeTopics(locale, channelSetting, this)

                // From API 26 the channel gets the localized display name; below that, the compat
                // manager does not create platform channels, so the unnamed builder only fills the
                // type.
                val notificationChannel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannelCompat.Builder(channelId(locale), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(context.getString(displayName))
                        .setImportance(NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .build()
                } else {
                    NotificationChannelCompat.Builder(channelId(locale), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .build()
                }
                context.getNotificationManagerCompat().createNotificationChannel(notificationChannel)

                DebugLog.d(TAG, "Subscribed to channel: ${channelId(locale)}")
            }

            // Reached when the configuration forbids this channel, whether or not it is
            // subscribed.
            !canSubscribeChannel(context, locale) ->
                DebugLog.d(TAG, "Can't subscribe to channel: ${channelId(locale)}")

            // Reached only when the channel is allowed and already subscribed, so nothing is
            // changed.
            isChannelSubscribed(context, locale) ->
                DebugLog.d(TAG, "Already subscribed to channel: ${channelId(locale)}")
        }
    }

    /**
     * This will:
     * - Unsubscribe from the push-notification topic
     *
     * It must be idempotent for the same [locale] and [channelSetting]
     */
    suspend fun unsubscribeTopic(context: Context, locale: Locale, channelSetting: ChannelSetting) {
        val channelId = channelId(locale)

        // The "already unsubscribed" log is only written for channels the current configuration
        // allows, so unavailable channels return silently.
        if (!isChannelSubscribed(context, locale)) {
            if (canSubscribeChannel(context, locale)) {
                DebugLog.d(TAG, "Already unsubscribed from channel: $channelId")
            }
            return
        }

        // Only the subscription is undone here; the Android channel stays registered, and only
        // removeTopic deletes it.
        onUnsubscribeFromTopic(context, locale)

        // unsubscribe from topic according to the users setting
        context.unsubscribeTopics(locale, channelSetting, this)

        DebugLog.d(TAG, "Unsubscribed from channel: $channelId")
    }

    /**
     * Marker for channels that require a login.
     */
    interface LoginNeeded

    /**
     * Passed unchanged to subscribeTopics and unsubscribeTopics; nothing in this file branches on
     * it.
     */
    enum class ChannelSetting {
        SET_BY_DEFAULT,
        SET_BY_USER
    }

    /* --------------------- Chat Channel START --------------------- */

    object ChatChannel : NotificationChannelType {
        override val displayName: Int = R.string.notification_channel_chat

        /**
         * Locale.toString forms the suffix, so Locale.GERMANY gives "chat_de_DE".
         */
        override val channelId: (Locale) -> String = { "chat_$it" }

        /**
         * Shares the same function, so the chat topic always equals its channel id.
         */
        override val topic: (Locale) -> String = channelId

        /**
         * Allowed only when the locale's contact configuration enables chat; the context is
         * ignored.
         */
        override val canSubscribeChannel: suspend (context: Context, locale: Locale) -> Boolean =
            { _, locale ->
                firebaseContact(locale).chat
            }

        /**
         * Subscription state comes from isTopicSubscribed, keyed by locale and this channel
         * object.
         */
        override val isChannelSubscribed: suspend (context: Context, locale: Locale) -> Boolean =
            { context, locale ->
                context.isTopicSubscribed(locale, this)
            }

        override suspend fun onSubscribeToTopic(context: Context, locale: Locale) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic(locale))
        }

        override suspend fun onUnsubscribeFromTopic(context: Context, locale: Locale) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic(locale))
        }

    }

    /* --------------------- Chat Channel END --------------------- */

    /* --------------------- IoT Channel START --------------------- */

    sealed class IotChannel : NotificationChannelType, LoginNeeded {

        /**
         * Resolved lazily through Koin on first access, which happens inside canSubscribeChannel,
         * so that check needs the Koin graph to be started.
         */
        private val openIdManager: OpenIdManager by inject(OpenIdManager::class.java)

        object SensorAnchorChannel : IotChannel() {
            // Ignores the locale; this object differs from SensorGatewayChannel only in its
            // channel id and inherits the display name, topic and checks below.
            override val channelId: (Locale) -> String = { "sensor-anchor" }
        }

        object SensorGatewayChannel : IotChannel() {
            override val channelId: (Locale) -> String = { "sensor-gateway" }
        }

        override val displayName: Int = R.string.notification_sensor_gateway

        /**
         * Both IoT objects report "sensor-gateway" for every locale, so notificationTopics keeps
         * only SensorAnchorChannel, the earlier of the two in list order.
         */
        override val topic: (Locale) -> String = { "sensor-gateway" }

        /**
         * Needs both the locale's sensor-gateway flag and an authorized OpenID session, matching
         * the LoginNeeded marker.
         */
        override val canSubscribeChannel: suspend (context: Context, locale: Locale) -> Boolean =
            { _, locale ->
                firebaseFischerConfig(locale).hasSensorGateway() && openIdManager.isAuthorized
            }

        override val isChannelSubscribed: suspend (context: Context, locale: Locale) -> Boolean =
            { context, locale ->
                context.isTopicSubscribed(locale, this)
            }

        /**
         * Also injected lazily; the IoT subscription goes through this repository instead of a
         * Firebase topic, and context and locale are not used.
         */
        private val pushSubscriptionRepository: CmNotificationRepository by inject(CmNotificationRepository::class.java)

        override suspend fun onSubscribeToTopic(context: Context, locale: Locale) {
            pushSubscriptionRepository.subscribe()
        }

        override suspend fun onUnsubscribeFromTopic(context: Context, locale: Locale) {
            pushSubscriptionRepository.unsubscribe()
        }
    }

    /* --------------------- IoT Channel END --------------------- */

    /* --------------------- Blog Channel START --------------------- */

    object BlogChannel : NotificationChannelType {
        override val displayName: Int = R.string.notification_channel_blog

        /**
         * Only an exact Locale.GERMANY match gives "Story_prod_de_DE"; Locale.FRANCE gives
         * "blog_fr_FR" and a bare Locale.GERMAN gives "blog_de".
         */
        override val channelId: (Locale) -> String =
            { locale -> if (locale == Locale.GERMANY) "Story_prod_$locale" else "blog_$locale" }

        override val topic: (Locale) -> String = channelId

        override val canSubscribeChannel: suspend (context: Context, locale: Locale) -> Boolean =
            { _, locale ->
                firebaseFischerConfig(locale).hasBlogEntries
            }

        override val isChannelSubscribed: suspend (context: Context, locale: Locale) -> Boolean =
            { context, locale ->
                context.isTopicSubscribed(locale, this)
            }

        override suspend fun onSubscribeToTopic(context: Context, locale: Locale) {
            // Uses channelId, not topic; because topic is the same function, both name the same
            // Firebase topic.
            FirebaseMessaging.getInstance().subscribeToTopic(channelId(locale))
        }

        override suspend fun onUnsubscribeFromTopic(context: Context, locale: Locale) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic(locale))
        }
    }

    /* --------------------- Blog Channel END --------------------- */

    /* --------------------- Debug Channel START --------------------- */

    object DebugChannel : NotificationChannelType {
        override val displayName: Int = R.string.notification_channel_debug

        /**
         * One fixed id and topic, "debug", for every locale.
         */
        override val channelId: (Locale) -> String = { "debug" }

        override val topic: (Locale) -> String = channelId

        /**
         * Allowed only in the debug build type, whatever the locale.
         */
        override val canSubscribeChannel: suspend (context: Context, locale: Locale) -> Boolean =
            { _, _ -> VersionUtil.isDebugBuildType() }

        override val isChannelSubscribed: suspend (context: Context, locale: Locale) -> Boolean =
            { context, locale ->
                context.isTopicSubscribed(locale, this)
            }

        override suspend fun onSubscribeToTopic(context: Context, locale: Locale) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic(locale))
        }

        override suspend fun onUnsubscribeFromTopic(context: Context, locale: Locale) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic(locale))
        }
    }

    /* --------------------- Debug Channel END --------------------- */

    companion object {
        const val CHANNEL_ID = "channelId"

        /**
         * Resolves to "NotificationChannelType" and tags the logs of the default methods.
         */
        private val TAG: String = NotificationChannelType::class.java.simpleName

        /**
         * All known notification channels
         */
        fun notificationChannelTypes(): List<NotificationChannelType> {
            // Order matters: notificationTopics keeps the first channel per topic and channel()
            // returns the first id match.
            return listOf(
                BlogChannel,
                ChatChannel,
                DebugChannel,
                IotChannel.SensorAnchorChannel,
                IotChannel.SensorGatewayChannel,
            )
        }

        /**
         * Returns the first channel of each distinct push-api topic out of the given [channels] in the given [locale].
         */
        fun notificationTopics(
            locale: Locale,
            channels: Collection<NotificationChannelType> = notificationChannelTypes()
        ): List<NotificationChannelType> {
            // HashSet.add returns false for a topic already seen, so the filter keeps the first
            // channel per topic in input order. With the default list that gives Blog, Chat, Debug
            // and SensorAnchor; SensorGateway is dropped.
            val topics = HashSet<String>()

            return channels.filter { channel ->
                topics.add(channel.topic(locale))
            }
        }

        /**
         * Finds the channel with the given id; falls back to [DebugChannel] for unknown ids.
         */
        fun channel(channelName: String, locale: Locale): NotificationChannelType {
            // Compares the given name with each channel's id for the locale, so "chat_de_DE" with
            // Locale.GERMANY finds ChatChannel. An unknown id is logged to Crashlytics and yields
            // DebugChannel, including in builds where DebugChannel cannot be subscribed.
            return notificationChannelTypes().find { it.channelId(locale) == channelName } ?: run {
                FirebaseCrashlytics.getInstance()
                    .log("Notification-Channel must be one of ${notificationChannelTypes().joinToString { it.channelId(locale) }}; Returning Debug-Channel as default")
                DebugChannel
            }
        }
    }
}
