/*
 * Saves the state's chatInfo as JSON in the default shared preferences of the fragment's activity,
 * under chatInfo.key. Each chat is stored under its own key, and saving again overwrites it.
 */
package de.daldarel.profiberaterapp.chat

import android.preference.PreferenceManager
import androidx.core.content.edit
import de.daldarel.profiberaterapp.chat.ChatFragment.ChatInfo
import de.daldarel.profiberaterapp.chat.ChatFragment.ExecuteArgs
import de.daldarel.profiberaterapp.chat.ChatFragment.State
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.flux.ExecutionContext

class PersistChatInfo(private val executionContext: ExecutionContext) : (State) -> Unit {
    override fun invoke(it: State) {
        val pref = PreferenceManager.getDefaultSharedPreferences((executionContext.args as ExecuteArgs).fragment.activity)
        val value = it.chatInfo
        // The androidx edit block uses apply by default, so the write may not yet be on disk when
        // invoke returns.
        pref.edit { putString(value.key, moshi.adapter(ChatInfo::class.java).toJson(value)) }
    }
}
