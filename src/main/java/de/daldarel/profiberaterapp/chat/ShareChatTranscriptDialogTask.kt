/*
 * Runs shareChatTranscript with false and, once that task finishes, completes the source with Unit
 * whether sharing succeeded, failed or was cancelled.
 */
package de.daldarel.profiberaterapp.chat

import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.util.flux.ExecutionContext

internal class ShareChatTranscriptDialogTask(
    private val context: ExecutionContext,
    private val source: TaskCompletionSource<Unit>
) : () -> Task<Unit> {
    override fun invoke(): Task<Unit> = shareChatTranscript(
        context,
        false
    ).continueWith {
        source.setResult(Unit)
    }
}
