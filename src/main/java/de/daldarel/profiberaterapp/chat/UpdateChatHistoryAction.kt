/*
 * Saves a fetched chat history through the local DAO, then cancels the chat notification and
 * clears chat messages kept in default shared preferences. The DAO and supported locale come from
 * the execution context's ExecuteArgs, the session id from the fragment state.
 */
package de.daldarel.profiberaterapp.chat

import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import de.daldarel.profiberaterapp.chat.database.DbChatItem
import de.daldarel.profiberaterapp.chat.database.updateChatHistory
import de.daldarel.profiberaterapp.chat.model.ChatHistory
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.chat.model.ChatMessage
import de.pelnora.common.util.flux.ExecutionContext

internal class UpdateChatHistoryAction(
    private val executionContext: ExecutionContext,
    private val timestamp: String?,
    private val context: Context,
    private val state: ChatFragment.State
) : (ChatHistory) -> Unit {
    override fun invoke(chatHistory: ChatHistory) {
        // Messages of all sessions are flattened in order, and the filter receives the possibly
        // null timestamp for each converted item.
        val transformedItems = chatHistory
            .sessions
            .flatMap { it.messages }
            .asSequence()
            .map(ChatMessage::toChatItem)
            .filter { it.updateChatHistoryFilter(timestamp) }
            .map {
                // Every row gets the current session id from the state, not the id of the session
                // the message came from.
                DbChatItem(
                    sessionId = state.chatInfo.sessionId(),
                    chatItem = it
                )
            }.toList()
        with(((executionContext.args as ChatFragment.ExecuteArgs).chatItemDao)) {
            // A null timestamp is passed as 0 milliseconds; otherwise it is parsed with the chat
            // item date format.
            updateChatHistory(
                timestamp = timestamp
                    ?.let(ChatItem.dateFormat()::parse)
                    ?.time ?: 0,
                supportedLocale = (executionContext.args as ChatFragment.ExecuteArgs).supportedLocale,
                *transformedItems.toTypedArray()
            )
        }

        // Removes the pending chat notification
        (context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(123)

        PreferenceManager
            .getDefaultSharedPreferences(context)
            .removeChatMessages()
    }
}
