package de.daldarel.profiberaterapp.chat

import de.pelnora.common.util.flux.ExecutionContext

/**
 * Wraps closing the connection as a plain callback.
 */
class CloseChatConnectionAction(
    private val executionContext: ExecutionContext
) : () -> Unit {
    override fun invoke() {
        ChatFragment.closeConnection(executionContext)
    }
}
