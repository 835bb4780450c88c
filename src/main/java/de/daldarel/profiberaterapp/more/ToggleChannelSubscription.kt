/*
 * Turns a notification switch into a topic subscription change. The switch's current checked state
 * chooses between subscribing and unsubscribing the given channel for the locale. Both calls are
 * marked as set by the user. Because it is suspend, callers must invoke it from a coroutine.
 */
package de.daldarel.profiberaterapp.more

import androidx.appcompat.widget.SwitchCompat

import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.Action
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.RenderArgs
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.pelnora.common.util.flux.RenderContext

import java.util.Locale

internal suspend fun toggleChannelSubscription(
        switchCompat: SwitchCompat,
        channel: NotificationChannelType,
        renderContext: RenderContext<RenderArgs, State, Action>,
        locale: Locale
) {
    val setting = NotificationChannelType.ChannelSetting.SET_BY_USER
    // Reads the state after the toggle. Checked means the user just enabled the channel.
    if (switchCompat.isChecked)
        channel.subscribeToTopic(renderContext.ctx, locale, setting)
    else channel.unsubscribeTopic(renderContext.ctx, locale, setting)
}
