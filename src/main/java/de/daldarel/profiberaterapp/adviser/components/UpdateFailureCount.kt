/*
 * Tracks consecutive update failures: a faulted task raises the count by one and any other task
 * resets it, so 2 becomes 3 or 0.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

class UpdateFailureCount(private val task: Task<AdviserComponent.State>) :
    (AdviserComponent.State) -> AdviserComponent.State {
    override fun invoke(state: AdviserComponent.State) = state.copy(
        updateRequestFailedCount = if (task.isFaulted) state.updateRequestFailedCount + 1 else 0
    )
}
