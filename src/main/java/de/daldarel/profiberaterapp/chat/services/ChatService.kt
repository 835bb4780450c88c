/*
 * Defines the chat contract: a web socket connection that can be opened, reset, paused and closed,
 * message sending, a typing notice, and two ways to fetch history from the proxy. Incoming socket
 * traffic is meant for webSocketMessageListener. Two concrete helpers are shared by
 * implementations: one reads the stored chat token from the default preferences under
 * DefaultChatService.CHAT_TOKEN, and the other reads the app's own PackageInfo.
 */
package de.daldarel.profiberaterapp.chat.services

import android.content.Context
import android.content.pm.PackageInfo
import android.preference.PreferenceManager

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.chat.model.ChatHistory
import de.daldarel.profiberaterapp.chat.model.ChatItem

import okhttp3.ResponseBody
import okhttp3.WebSocket

/**
 * The chat connection (web socket) and the chat history of the proxy.
 */
abstract class ChatService {
    abstract var webSocketMessageListener: WebSocketMessageListener?

    abstract fun resetConnection(context: Context): Task<WebSocket?>

    abstract fun openConnection(context: Context): Task<WebSocket?>

    abstract fun closeConnection(): Task<Unit>

    abstract fun pauseConnection(): Task<Unit>

    abstract fun onConnectionClosed(connectionPaused: Boolean): Task<Unit>

    abstract fun sendMessage(context: Context, chatMessageItem: ChatItem.ChatMessageItem): Task<Boolean>

    abstract fun userStartsTyping()

    abstract fun history(auth: String, timestamp: String?): Task<ChatHistory>

    /**
     * This overload returns the raw response body and can be cancelled. greyScale and scaleFactor
     * default to null.
     */
    abstract fun history(
        token: String,
        lastSessionOnly: Boolean?,
        greyScale: Boolean? = null,
        scaleFactor: Float? = null,
        locale: String,
        cancellationToken: CancellationToken
    ): Task<ResponseBody>

    /**
     * The token that the Connected message gave, kept in the default preferences; null before the first connect.
     */
    fun chatToken(context: Context): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(DefaultChatService.CHAT_TOKEN, null)

    /**
     * Flags 0 requests only the basic package fields, such as the version name and code.
     */
    protected fun getPackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)
}
