/*
 * Tears down each cached child component above the root: it is told it disappears, then that it is
 * destroyed, and is then removed from its parent. The returned task finishes only when all of
 * these chains have finished.
 */
package de.pelnora.common.navigation

import bolts.Task

import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult

private class DestroySnapshotFunction(private val childComponentCache: NavigationStackComponent.ObservableLruCache) :
        (NavigationStackComponent.State) -> Task<Void> {

    override fun invoke(state: NavigationStackComponent.State): Task<Void> {
        // The snapshot fixes which entries are iterated, and the same map is handed to each
        // removal step.
        val snapshot = childComponentCache.snapshot()

        // The root component (index 0) is left in place
        return Task.whenAll(snapshot.entries.map { entry ->
            if (entry.key > 0) {
                NavigationStackComponent
                        .notifyDestroy(
                                NavigationStackComponent.notifyDisappear(childComponentCache, state, entry.key),
                                state,
                                entry.key)
                        .onSuccessResult(Task.UI_THREAD_EXECUTOR, RemoveFromParentFunction(snapshot, entry))
            } else {
                // The root adds an already finished task to whenAll, so cache keys {0,1,2} give
                // one finished task and two teardown chains.
                TaskExtensions.unit
            }
        })
    }
}
