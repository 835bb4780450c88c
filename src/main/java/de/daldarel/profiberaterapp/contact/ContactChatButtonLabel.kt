/*
 * Sets the chat button label from the chat session saved in default shared preferences; the passed
 * state is not read. It decodes the JSON stored under the key of ChatFragment.ChatInfo.DEFAULT
 * with the shared Moshi instance. The continue label is shown only for a session that is active
 * and not expired.
 */
package de.daldarel.profiberaterapp.contact

import android.preference.PreferenceManager
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.ChatFragment
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.textResource

class ContactChatButtonLabel(
        private val renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
) : (AppCompatTextView, ContactFragment.State) -> Unit {

    override fun invoke(view: AppCompatTextView, state: ContactFragment.State) {
        val prefs =
                PreferenceManager.getDefaultSharedPreferences((renderContext as AnkoContext<*>).ctx)
        val chatInfoJson = prefs.getString(ChatFragment.ChatInfo.DEFAULT.key, null)
        // If nothing is stored under the key, the DEFAULT chat info is used, which leads to the
        // start label unless DEFAULT itself is active and unexpired.
        val chatInfo = chatInfoJson?.let { moshi.adapter(ChatFragment.ChatInfo::class.java).fromJson(it) as ChatFragment.ChatInfo } ?: ChatFragment.ChatInfo.DEFAULT
        val hasNonExpiredActiveSession = chatInfo.isActive && !chatInfo.sessionExpired()

        view.textResource = when (hasNonExpiredActiveSession) {
            true -> R.string.chat_continue
            false -> R.string.contact_chat_start
        }
    }
}
