/*
 * Pauses the chat connection, and once that task ends, whether it succeeded or failed, asks the
 * hosting MainActivity to run defaultBehavior; other hosts are skipped.
 */
package de.daldarel.profiberaterapp.chat

import de.daldarel.profiberaterapp.chat.ChatFragment.ExecuteArgs
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.util.flux.ExecutionContext

class PauseChatConnectionAction(private val executionContext: ExecutionContext) : () -> Unit {
    override fun invoke() {
        ChatFragment.pauseConnection(executionContext).continueWith {
            (executionContext.args as ExecuteArgs)
                .fragment
                .activity.let { it as? MainActivity }
                ?.defaultBehavior()
        }
    }
}
