/*
 * Fetches a chat transcript PDF from the chat service and hands it to a share target such as a
 * mail app. The request uses the token, the last-session-only flag and the supported locale's
 * language. The continuation writes the response bytes to a private file named after the localized
 * title. It then builds an ACTION_SEND intent addressed to the stored chat user, attaches the file
 * through a FileProvider URI and starts it. Every path through the continuation completes the
 * given source with Unit, so a caller waiting on it learns only that the attempt ended, not
 * whether it succeeded.
 */
package de.daldarel.profiberaterapp.chat

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.ChatFragment.ExecuteArgs
import de.daldarel.profiberaterapp.configuration.getSupportedLocale
import de.daldarel.profiberaterapp.contact.ChatUser
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.MimeType
import de.pelnora.common.util.flux.ExecutionContext
import java.io.File

class ShareChatTranscriptAction(
    private val executionContext: ExecutionContext<*, *, *>,
    private val chatToken: String,
    private val lastSessionOnly: Boolean,
    private val source: TaskCompletionSource<Unit>,
    private val activity: FragmentActivity
) : (CancellationToken) -> Task<Unit> {
    override fun invoke(cancellationToken: CancellationToken) =
        (executionContext.args as ExecuteArgs<*>)
            .chatService
            .history(
                token = chatToken,
                lastSessionOnly = lastSessionOnly,
                locale = getSupportedLocale().language,
                cancellationToken = cancellationToken
            )
            .continueWith {

                // A failed or cancelled history call leaves result null, so nothing is written or
                // shared, but source is still completed below.
                it.result?.also { response ->

                    val sessionHistoryTitle =
                        "${activity.getString(R.string.chat_session_history_title)}.pdf"

                    try {

                        // MODE_PRIVATE replaces any earlier transcript with the same title, so
                        // only the latest one is kept.
                        activity
                            .openFileOutput(sessionHistoryTitle, Context.MODE_PRIVATE)
                            .use {
                                it.write(response.bytes())
                            }

                        val file = File(activity.filesDir, sessionHistoryTitle)

                        Intent().apply {
                            action = Intent.ACTION_SEND
                            type = MimeType.Application.Pdf()

                            val sharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences((executionContext.args as ExecuteArgs<*>).fragment.activity)

                            // The user is read from JSON stored under CHAT_USER. If none is
                            // stored, a ChatUser built from two empty strings is used instead.
                            val user = sharedPreferences.getString("CHAT_USER", null)?.let {
                                moshi.adapter(ChatUser::class.java).fromJson(it) as ChatUser
                            }
                                ?: ChatUser("", "")

                            putExtra(Intent.EXTRA_EMAIL, arrayOf(user.email))
                            putExtra(
                                Intent.EXTRA_SUBJECT,
                                (executionContext.args as ExecuteArgs<*>).fragment.getString(R.string.chat_session_history_title)
                            )

                            putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    activity,
                                    "${activity.packageName}.fileprovider",
                                    file
                                )
                            )

                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                            .also {
                                activity.startActivity(it)
                            }
                    }
                    catch (ex: Exception) {
                        // Write and share failures are only logged, and source is still
                        // completed.
                        ex.printStackTrace()
                    }
                }
                // Bolts setResult throws if the source is already completed, so each source should
                // back only one invoke.
                source.setResult(Unit)
            }
}
