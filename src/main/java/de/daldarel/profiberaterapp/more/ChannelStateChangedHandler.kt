/*
 * Refreshes one channel switch from that channel's current status. Each call launches a coroutine
 * in the given scope that first shows or hides the switch and then sets its checked state.
 */
package de.daldarel.profiberaterapp.more

import androidx.appcompat.widget.SwitchCompat
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.pelnora.common.util.extensions.toVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class ChannelStateChangedHandler(
    private val scope: CoroutineScope,
    private val channel: NotificationChannelType,
    private val locale: Locale
) : (SwitchCompat, NotificationSettingsFragment.State) -> Unit {

    override fun invoke(compat: SwitchCompat, state: NotificationSettingsFragment.State) {
        scope.launch {
            // canSubscribeChannel decides visibility, so the switch is hidden for a channel that
            // cannot be subscribed; isChannelSubscribed then sets the checked state.
            compat.visibility = channel.canSubscribeChannel(compat.context, locale).toVisibility()
            compat.isChecked = channel.isChannelSubscribed(compat.context, locale)
        }
    }
}
