/*
 * Keeps at most one chat WebSocket open and serves the chat history REST calls. A caller asks
 * getConnection for a socket, which either reuses the stored one or waits for openConnection.
 * openConnection fetches the Firebase push token, opens the socket, sends a Connect or Reconnect
 * handshake once it opens, and finishes its task only when the server answers Connected. Incoming
 * frames go to webSocketMessageListener. A server HungUp, a pause and a local close all go through
 * onConnectionClosed, which cancels the socket and clears the stored reference so the next request
 * opens a new one.
 */
package de.daldarel.profiberaterapp.chat.services

import android.content.Context
import android.preference.PreferenceManager

import androidx.core.content.pm.PackageInfoCompat

import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource

import com.google.firebase.messaging.FirebaseMessaging

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.onBackendServer
import de.daldarel.profiberaterapp.chat.model.ChatHistory
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.chat.model.WebSocketMessage
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.contact.ChatUser
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse

import java.io.File
import java.io.FileInputStream

import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * webSocket holds the single live socket. httpClient opens that socket, and retrofitService
 * handles the two history requests.
 */
class DefaultChatService(
    private val httpClient: OkHttpClient,
    private val retrofitService: RetrofitChatService
) : ChatService() {
    /**
     * Receives connection, message, close and error events. When it is null, events are dropped
     * and onConnectionClosed clears the socket straight away instead of waiting for onClose.
     */
    override var webSocketMessageListener: WebSocketMessageListener? = null
    /**
     * Only closeConnection sets this. onConnectionClosed calls it as its last step to finish the
     * pending close task, and it then clears itself, so it fires at most once for each close.
     */
    private var onCloseListener: (() -> Unit)? = null
    /**
     * Null means there is no connection, and the next getConnection will open one. openConnection
     * sets it as soon as the socket is created, before the handshake finishes.
     */
    private var webSocket: WebSocket? = null

    /**
     * Returns a completed task when a socket is already stored. Otherwise it passes on the result
     * of openConnection, which arrives only after the server confirms the connection.
     */
    private fun getConnection(context: Context): Task<WebSocket?> {
        val tcs = TaskCompletionSource<WebSocket?>()
        val webSocket = this.webSocket
        if (webSocket != null) tcs.setResult(webSocket)
        else {
            openConnection(context).continueWith {
                tcs.setResult(it.result)
            }
        }
        return tcs.task
    }

    /**
     * Pauses the current connection and then asks for a connection through getConnection.
     */
    override fun resetConnection(context: Context): Task<WebSocket?> {
        pauseConnection()
        return getConnection(context)
    }

    /**
     * Waits for the Firebase push token before it builds the socket, so the handshake can carry
     * that token. The returned task completes with the socket when a Connected message arrives, or
     * with an error from onFailure.
     */
    override fun openConnection(context: Context): Task<WebSocket?> {
        val tcs = TaskCompletionSource<WebSocket?>()
        FirebaseMessaging.getInstance().token.addOnCompleteListener { cloudToken ->
            if (webSocket != null) {
                tcs.setResult(webSocket)
                return@addOnCompleteListener
            }
            val firebaseToken = cloudToken.result
            // Storing the socket before the handshake means calls to getConnection that come in
            // meanwhile reuse it rather than opening a second one.
            webSocket = httpClient.newWebSocket(
                Request.Builder()
                    .url("wss://services.company.example/chat/ws/v1".onBackendServer())
                    .addHeader(
                        "Authorization",
                        Credentials.basic("CHAT_AUTH_USER", "")
                    )
                    .build(),
                object : WebSocketListener() {
                    // Sends the handshake as soon as the socket opens. A ChatUser JSON must be
                    // stored under CHAT_USER in the default shared preferences, or this throws.
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        val defaultSharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(context)
                        val userJson = defaultSharedPreferences.getString("CHAT_USER", null)
                            ?: throw NullPointerException("default can not be null, if value for key=CHAT_USER doesn't exists.")
                        val user =
                            moshi.adapter(ChatUser::class.java).fromJson(userJson) as ChatUser

                        // When chatToken returns a token, a Reconnect asks the server to resume
                        // that chat. When it returns none, a Connect starts a new chat. Both carry
                        // the user's name and email, the locale, the platform, the app name and
                        // the push token.
                        webSocket.send(
                            (chatToken(context)
                                ?.let { token ->
                                    PackageInfoCompat.getLongVersionCode(getPackageInfo(context))
                                    WebSocketMessage.Reconnect(
                                        chatToken = token,
                                        name = user.name,
                                        email = user.email,
                                        countryCode = supportedLocale.country,
                                        languageCode = supportedLocale.language,
                                        platform = "Android",
                                        appName = context.getString(R.string.app_name),
                                        appVersion = "1.8.3",
                                        pushToken = firebaseToken
                                    )
                                } ?: WebSocketMessage.Connect(
                                name = user.name,
                                email = user.email,
                                countryCode = supportedLocale.country,
                                languageCode = supportedLocale.language,
                                platform = "Android",
                                appName = context.getString(R.string.app_name),
                                appVersion = "1.8.3",
                                pushToken = firebaseToken
                            )).toJson()
                        )
                    }

                    // Each text frame is decoded as a WebSocketMessage, and a frame that decodes
                    // to null throws because of the !!. Connected finishes the openConnection
                    // task, and a HungUp from the server tears down the connection as not paused.
                    // Every message, these two included, is then passed to the listener.
                    override fun onMessage(webSocket: WebSocket, text: String) {
                        val chatMessage =
                            moshi.adapter(WebSocketMessage::class.java).fromJson(text)!!
                        if (chatMessage is WebSocketMessage.Connected) {
                            webSocketMessageListener?.onConnected()
                            tcs.setResult(webSocket) // set task result
                        } else if (chatMessage is WebSocketMessage.HungUp) {
                            onConnectionClosed(false)
                        }
                        webSocketMessageListener?.onMessage(chatMessage)
                    }

                    // Replies to the server's close with the normal close code and reports the
                    // close to the listener with paused set to true. The stored webSocket is not
                    // cleared here.
                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        webSocket.close(1000, "No reason")
                        webSocketMessageListener?.onClose(code, reason, true)
                    }

                    override fun onFailure(
                        webSocket: WebSocket,
                        t: Throwable,
                        response: Response?,
                    ) {
                        // A failed socket is dead: drop it, so the next call opens a new one
                        if (this@DefaultChatService.webSocket === webSocket) this@DefaultChatService.webSocket = null
                        // Bolts errors must be Exceptions, so any other Throwable is wrapped.
                        // trySetError does nothing if the task has already completed, for example
                        // after Connected.
                        tcs.trySetError(t as? Exception ?: Exception(t))
                        webSocketMessageListener?.onError(Task.forResult(t))
                    }
                }
            )
        }

        return tcs.task
    }

    /**
     * Asks the server to hang up and completes only once the close has been handled.
     * onCloseListener is set first, so that the onConnectionClosed triggered by the server's
     * HungUp reply finishes this task.
     */
    override fun closeConnection(): Task<Unit> {
        return TaskExtensions.newTask<Unit> {
            val tcs = this
            onCloseListener = {
                tcs.setResult(Unit)
                onCloseListener = null
            }
            // This is true when there is no socket or when OkHttp's send returns false because the
            // socket is closing or its queue is full. No HungUp reply can then be expected, so the
            // connection is closed locally.
            val errorRetrying = webSocket
                ?.send(WebSocketMessage.HangUp().toJson())
                ?.not() ?: true
            if (errorRetrying) onConnectionClosed(false).continueWith { tcs.setResult(Unit) }
        }
    }

    /**
     * Uses the same teardown as a hang-up, but passes connectionPaused = true to the listener's
     * onClose.
     */
    override fun pauseConnection(): Task<Unit> {
        return this.onConnectionClosed(true)
    }

    /**
     * Synchronized so that teardowns started at the same time do not interleave. It cancels the
     * socket at once. With a listener, webSocket is cleared and onCloseListener runs only after
     * the listener's onClose task has finished. Without a listener, webSocket is cleared at once
     * and a completed task is returned.
     */
    @Synchronized
    override fun onConnectionClosed(connectionPaused: Boolean): Task<Unit> {
        webSocket?.cancel()
        return webSocketMessageListener?.onClose(0, "", connectionPaused)
            ?.continueWith { webSocket = null } // clear websocket, to get a new one later
            ?.continueWith {
                onCloseListener?.invoke()
            } ?: run {
            webSocket = null // clear websocket, to get a new one later
            TaskExtensions.unit
        }
    }

    /**
     * Gets a connection and turns the item into a frame. Text becomes a ChatMessage JSON, contacts
     * are serialized as they are, and images, files and audio are read in full and sent as binary
     * through ProxyFileMessage. The result is OkHttp's send outcome. It is true for agent files
     * and typing markers, and false when there is no socket or the file URI cannot be opened.
     */
    override fun sendMessage(context: Context, chatMessageItem: ChatItem.ChatMessageItem)
            : Task<Boolean> {
        return TaskCompletionSource<Boolean>().also { tcs ->
            getConnection(context)
                .onSuccessResult {
                    tcs.setResult(
                        if (it != null) when (chatMessageItem) {
                            is ChatItem.ChatMessageItem.AgentFileItem -> {
                                true
                            }
                            is ChatItem.ChatMessageItem.ProductItem -> TODO()
                            is ChatItem.ChatMessageItem.ImageItem ->
                                it.send(
                                    ProxyFileMessage.createByteString(
                                        chatMessageItem,
                                        FileInputStream(File(chatMessageItem.imagePath))
                                    )
                                )
                            is ChatItem.ChatMessageItem.FileItem ->
                                context.contentResolver
                                    .openInputStream(chatMessageItem.uri)
                                    ?.let { inputStream ->
                                        it.send(
                                            ProxyFileMessage.createByteString(
                                                chatMessageItem,
                                                inputStream
                                            )
                                        )
                                    } ?: false
                            is ChatItem.ChatMessageItem.AudioItem ->
                                it.send(
                                    ProxyFileMessage.createByteString(
                                        chatMessageItem,
                                        FileInputStream(File(chatMessageItem.audioFile))
                                    )
                                )
                            is ChatItem.ChatMessageItem.IsTyping -> {
                                true
                            }
                            is ChatItem.ChatMessageItem.TextItem ->
                                it.send(
                                    WebSocketMessage.ChatMessage(
                                        chatMessageItem.message,
                                        chatMessageItem.uid
                                    ).toJson()
                                )
                            is ChatItem.ChatMessageItem.ContactItem ->
                                it.send(
                                    moshi.adapter(ChatItem.ChatMessageItem.ContactItem::class.java)
                                        .toJson(chatMessageItem)
                                )
                        } else false
                    )
                }
                .continueWith {
                    // Runs on success and on failure, so the listener's onError gets every
                    // finished task. Only a fault sets false here, because a success has already
                    // set the result.
                    webSocketMessageListener?.onError(it)
                    if (it.isFaulted) tcs.setResult(false)
                }
        }.task
    }

    /**
     * Does nothing when there is no socket, and the send result is ignored.
     */
    override fun userStartsTyping() {
        webSocket?.send(WebSocketMessage.UserStartsTyping().toJson())
    }

    /**
     * Fetches the JSON chat history, limited by timestamp when one is given.
     */
    override fun history(auth: String, timestamp: String?): Task<ChatHistory> {
        return retrofitService.history(auth, timestamp).enqueueTask().unwrapResponse()
    }

    override fun history(
        auth: String,
        lastSessionOnly: Boolean?,
        greyScale: Boolean?,
        scaleFactor: Float?,
        languageCode: String,
        cancellationToken: CancellationToken
    ): Task<ResponseBody> {
        // Null options become false, false and 1f before the request. The cancellation token is
        // passed to enqueueTask so a caller can stop the PDF download.
        return retrofitService.history(
            auth,
            lastSessionOnly ?: false,
            greyScale ?: false,
            scaleFactor ?: 1f,
            languageCode
        ).enqueueTask(cancellationToken).unwrapResponse()
    }

    companion object {
        /**
         * Key name for the chat token. Within this class the token is read only through chatToken.
         */
        const val CHAT_TOKEN = "CHAT_TOKEN"
    }
}
