package de.pelnora.common.util.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Cancels the previous task when one has been triggered. Tasks are only executed when they have not been canceled.
 * Therefore, a delay is needed for the task.
 *
 * @param job The previous running job for the task.
 * @param delayInMillis The delay which needs to pass before a task can be executed.
 * @param task The Task to execute.
 */
fun CoroutineScope.launchIfNotCanceled(
        job: Job?,
        delayInMillis: Long,
        task: suspend () -> Unit
): Job {
    // Cancelling the previous job before its delay ends drops that task, so only the last call
    // within the delay runs.
    job?.cancel()

    // Pass the returned job back as job on the next call.
    return launch {
        delay(delayInMillis)
        if (isActive) task()
    }
}
