/*
 * Defers a search's updated state until the layout signals completion. The returned task resolves
 * with the given state only after completionSource's task succeeds, and the value is mapped
 * through PerformSearchCompletedState.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.tasks.onSuccessResult

internal class PerformSearchCompletionTask(
        private val completionSource: TaskCompletionSource<Boolean>):
        ((SearchResultComponent.State) -> Task<SearchResultComponent.State>) {
    override fun invoke(state: SearchResultComponent.State): Task<SearchResultComponent.State> {
        // Hands the state on only once the layout has signalled completion
        return completionSource.task.onSuccessResult { PerformSearchCompletedState(state)(it) }
    }
}
