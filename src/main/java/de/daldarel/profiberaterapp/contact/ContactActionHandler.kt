/*
 * Handles the contact screen's actions and returns a Bolts task for each. OnResume applies
 * ToggleTriggerStateUpdate to the store, then posts a check to the main looper that dispatches
 * OpenChatFragment when the activity's intent belongs to the chat notification channel.
 * OpenChatFragment pushes ChatFragment when a "CHAT_USER" preference exists. Otherwise it shows
 * EnterNameDialog and waits for its result. It stores the returned ChatUser as JSON, then
 * dispatches OpenChatFragment again so the preference check runs a second time.
 */
package de.daldarel.profiberaterapp.contact

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager

import androidx.core.content.edit
import androidx.fragment.app.setFragmentResultListener

import bolts.Task

import de.daldarel.profiberaterapp.chat.ChatFragment
import de.daldarel.profiberaterapp.chat.EnterNameDialog
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.daldarel.profiberaterapp.push.isNotificationChannelType
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.navigationController

internal object ContactActionHandler : (ExecutionContext<ContactFragment.ExecuteArgs<*>, ContactFragment.State, ContactFragment.Action>, ContactFragment.Action) -> Task<Unit> {
    override fun invoke(context: ExecutionContext<ContactFragment.ExecuteArgs<*>, ContactFragment.State, ContactFragment.Action>, action: ContactFragment.Action): Task<Unit> {
        return when (action) {
            is ContactFragment.Action.OnResume -> {
                context.store.transform(ToggleTriggerStateUpdate)
                // The intent check runs later on the main thread, after this OnResume branch has
                // returned.
                Handler(Looper.getMainLooper()).post {
                    if (context.args.fragment.activity?.intent.isNotificationChannelType(
                            NotificationChannelType.ChatChannel, supportedLocale
                        )
                    ) {
                        context.dispatch(ContactFragment.Action.OpenChatFragment)
                    }
                }.toUnitTask()

            }

            is ContactFragment.Action.OpenChatFragment -> {
                val sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
                // Only the presence of the key is tested, not its stored value.
                if (!sharedPref.contains("CHAT_USER")) {
                    val usernameDialog = EnterNameDialog()
                    // The listener is registered before the dialog is shown, so the result sent
                    // under this request key reaches this fragment.
                    context.args.fragment.setFragmentResultListener(
                        "REQUEST_KEY_CHAT_USERNAME"
                    ) { _: String, bundle: Bundle ->
                        DebugLog.d("BundleExtension", "simpleName: ${ChatUser::class.java.simpleName}")
                        // The typed getParcelable overload exists from API 33 on
                        val chatUser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            bundle.getParcelable("ChatUser", ChatUser::class.java)
                        } else {
                            bundle.getParcelable<ChatUser>("ChatUser")
                        }
                        // A missing or null ChatUser entry stores nothing and dispatches nothing,
                        // so the chat is not opened.
                        chatUser?.let {
                            PreferenceManager.getDefaultSharedPreferences(
                                context.args.fragment.activity
                            ).edit {
                                putString(
                                    it.key,
                                    moshi.adapter(ChatUser::class.java).toJson(it)
                                )
                            }

                            // Re-dispatching repeats the preference check, which now decides
                            // between pushing ChatFragment and showing the dialog again.
                            context.dispatch(ContactFragment.Action.OpenChatFragment)
                        }
                    }

                    context.navigationController?.showDialog(usernameDialog)
                } else {
                    context.navigationController?.push(ChatFragment())
                }
                // Completes at once in both branches; the dialog's answer arrives later through
                // the listener.
                Task.forResult(Unit)
            }
        }
    }
}
