/*
 * Reacts to low memory by calling onLowMemory on each child still cached at a stack index and
 * detaching all but the topmost once its call ends. It then waits for all of them and rebuilds the
 * cache with only the topmost entry.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.tasks.toUnitTask

internal class NavigationStackTrimCacheHandler(
    private val childComponentCache: NavigationStackComponent.ObservableLruCache
) : Function1<NavigationStackComponent.State, Task<Unit>> {

    override fun invoke(state: NavigationStackComponent.State): Task<Unit> {
        val onLowMemoryTasks = mutableListOf<Task<Unit>>()
        val stackRange = state.stack.indices
        for (i in stackRange) {
            val component = childComponentCache[i]
            val onLowMemoryTask = component?.run {
                // continueWith runs whether onLowMemory succeeded or failed, so the detach still
                // happens.
                onLowMemory().continueWith {
                    // every child except the topmost one is detached
                    if (i < stackRange.last) {
                        removeFromParent()
                    }
                }
            }
            onLowMemoryTask?.let { onLowMemoryTasks.add(it) }
        }

        return Task.whenAll(onLowMemoryTasks).continueWith {
            // keep only the topmost child in the cache
            val snapshot = childComponentCache.snapshot()
            childComponentCache.evictAll()
            val lastItem = snapshot[stackRange.last]
            lastItem?.let { childComponentCache.put(stackRange.last, lastItem) }
        }.toUnitTask()
    }
}
