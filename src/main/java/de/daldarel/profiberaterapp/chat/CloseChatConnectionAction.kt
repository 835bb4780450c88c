/*
 * Wraps the fragment's closeConnection call as a no-argument callback that holds the execution
 * context until it is invoked.
 */
package de.daldarel.profiberaterapp.chat

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.ExecutionContext

class CloseChatConnectionAction(
    private val executionContext: ExecutionContext<ChatFragment.ExecuteArgs<Fragment>, ChatFragment.State, ChatFragment.Action>
) : () -> Unit {
    override fun invoke() {
        ChatFragment.closeConnection(executionContext)
    }
}
