/*
 * Click listener for one notification channel switch. Each click launches
 * toggleChannelSubscription in the given coroutine scope, passing the switch, channel type, render
 * context and locale the listener was built with.
 */
package de.daldarel.profiberaterapp.more

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.pelnora.common.util.flux.RenderContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class ChannelClickListener(
    private val scope: CoroutineScope,
    private val compat: SwitchCompat,
    private val type: NotificationChannelType,
    private val context: RenderContext<NotificationSettingsFragment.RenderArgs, NotificationSettingsFragment.State, NotificationSettingsFragment.Action>,
    private val locale: Locale
) : View.OnClickListener {
    override fun onClick(v: View) {
        // launch returns at once, so onClick does not wait for the toggle to finish.
        scope.launch { toggleChannelSubscription(compat, type, context, locale) }
    }
}
