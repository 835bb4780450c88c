/*
 * Callback contract for web socket events: connection, incoming messages, errors and close.
 */
package de.daldarel.profiberaterapp.chat.services

import bolts.Task
import de.daldarel.profiberaterapp.chat.model.WebSocketMessage
import kotlin.Unit

interface WebSocketMessageListener {
    /**
     * Returns a bolts Task, so the close handling can be awaited or chained.
     */
    fun onClose(code: Int, reason: String, isPaused: Boolean): Task<Unit>

    fun onConnected()

    fun onError(task: Task<*>)

    fun onMessage(webSocketMessage: WebSocketMessage)
}
