/*
 * Completes the source with Unit and returns TaskExtensions.unit instead of a task derived from
 * the source; setResult throws if already completed.
 */
package de.daldarel.profiberaterapp.chat

import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.tasks.TaskExtensions

internal class ShareChatTranscriptSelectUnitTask(
    private val source: TaskCompletionSource<Unit>
) : () -> Task<Unit> {
    override fun invoke(): Task<Unit> {
        source.setResult(Unit)
        return TaskExtensions.unit
    }
}
