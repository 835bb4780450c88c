/*
 * Trims the child component cache by reading the current state from the store and running
 * NavigationStackTrimCacheHandler on it, then returns that handler's task.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext

internal class NavigationStackTrimHandler(
    private val childComponentCache: NavigationStackComponent.ObservableLruCache) :
    Function1<ExecutionContext<out HasNavigationStack, NavigationStackComponent.State,
            NavigationStackComponent.Action>,
            Task<Unit>> {

    override fun invoke(executionContext: ExecutionContext<out HasNavigationStack,
            NavigationStackComponent.State, NavigationStackComponent.Action>): Task<Unit> =
        executionContext.store.readTask(NavigationStackTrimCacheHandler(childComponentCache))
}
