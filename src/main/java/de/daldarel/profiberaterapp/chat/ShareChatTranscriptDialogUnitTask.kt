/*
 * Completes the source with Unit at once and returns the task built from it by toUnitTask;
 * setResult throws if the source is already completed.
 */
package de.daldarel.profiberaterapp.chat

import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.tasks.toUnitTask

internal class ShareChatTranscriptDialogUnitTask(
    private val source: TaskCompletionSource<Unit>
) : () -> Task<Unit> {
    override fun invoke(): Task<Unit> {
        source.setResult(Unit)
        return source.toUnitTask()
    }
}
