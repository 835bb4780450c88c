/*
 * Saves the current chat info into the activity's default shared preferences as Moshi JSON, then
 * invalidates the options menu so the menu is rebuilt from the new state. Both steps cast the
 * render context's args to ChatFragment.RenderArgs, so any other args type fails with a
 * ClassCastException.
 */
package de.daldarel.profiberaterapp.chat

import android.preference.PreferenceManager

import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.flux.RenderContext

class ChatInfoPersister(private val renderContext: RenderContext<*, *, *>) : (NavigationItemFrameLayout, ChatFragment.State) -> Unit {

    override fun invoke(
        navigationItemFrameLayout: NavigationItemFrameLayout,
        state: ChatFragment.State
    ) {
        PreferenceManager.getDefaultSharedPreferences((renderContext.args as ChatFragment.RenderArgs<*>).fragment.activity).edit().apply {
            with(state.chatInfo) {
                putString(key, moshi.adapter(ChatFragment.ChatInfo::class.java).toJson(state.chatInfo))
            }
            // Without this call the edits are never written; apply stores them asynchronously
            // instead of blocking like commit.
            apply()
        }
        (renderContext.args as ChatFragment.RenderArgs<*>).fragment.requireActivity().invalidateOptionsMenu()
    }
}
