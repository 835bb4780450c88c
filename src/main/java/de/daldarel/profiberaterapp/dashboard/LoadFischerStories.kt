/*
 * Fetches stories, stores them in the dashboard state, then completes the task source, and any
 * exception becomes the task's error.
 */
package de.daldarel.profiberaterapp.dashboard

import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.dashboard.DashboardFragment.State
import de.pelnora.common.util.flux.ExecutionContext

suspend fun loadFischerStories(context: ExecutionContext<DashboardFragment.ExecuteArgs<*>, State, *>, source: TaskCompletionSource<Unit>) {
    try {
        val res = context.args.fischerStoriesService.fischerStories(100, 0)
        context.store.transform(
            FischerStoryStateTransform(
                res
            )
        )
        // The result is set only after the store update, so anyone waiting on the task sees the
        // new stories.
        source.setResult(Unit)
    } catch (e: Exception) {
        source.setError(e)
    }
}
