/*
 * Receives the result of the change-username flow as a Bundle and reads a ChatUser parcel from it.
 * When a user is present, it stores the user as JSON in the default shared preferences and then
 * dispatches ResetChatConnection. The chat therefore reconnects only after the new user has been
 * written. If no user is in the bundle, nothing is stored and no action is dispatched.
 */
package de.daldarel.profiberaterapp.chat

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager

import de.daldarel.profiberaterapp.contact.ChatUser
import de.daldarel.profiberaterapp.util.HasSharedPreferencesKey
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext

internal class ChatUserResultListener(
    private val changeUsernameContext: ExecutionContext<*, ChatFragment.State, ChatFragment.Action>
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        // The bundle key is the class's simple name, so the sender must put the user under exactly
        // this key, or the lookup returns null.
        val simpleName = ChatUser::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // From API 33 on, the type-checked getParcelable overload is used. Older devices fall back
        // to the deprecated untyped call.
        val parcelable: ChatUser? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, ChatUser::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
        parcelable
            ?.also { newChatUser ->
                val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                    (changeUsernameContext.args as ChatFragment.ExecuteArgs<*>).fragment.activity
                )
                // Stored as JSON under the user's preferences key
                val key = (newChatUser as HasSharedPreferencesKey).key
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read that follows the reset already sees the new user.
                val editor = preferences.edit()
                editor.putString(key, moshi.adapter(ChatUser::class.java).toJson(newChatUser))
                editor.apply()
                changeUsernameContext.dispatch(ChatFragment.Action.ResetChatConnection)
            }
    }

}
