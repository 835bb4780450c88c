/*
 * Calls shareChatTranscript with true, then completes the source with Unit after that task ends,
 * regardless of success, failure or cancellation.
 */
package de.daldarel.profiberaterapp.chat

import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.util.flux.ExecutionContext

internal class ShareChatTranscriptSelectTrueTask(
    private val context: ExecutionContext,
    private val source: TaskCompletionSource<Unit>
) : () -> Task<Unit> {
    override fun invoke(): Task<Unit> = shareChatTranscript(
        context,
        true
    ).continueWith {
        source.setResult(Unit)
    }
}
