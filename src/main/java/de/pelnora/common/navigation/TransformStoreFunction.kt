/*
 * Runs the pop-to-root reduction through the store's transform and returns the store's task for
 * the resulting state. The Void input is ignored, so the function can serve as a continuation
 * after a Task<Void>.
 */
package de.pelnora.common.navigation

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent

import java.util.concurrent.LinkedBlockingQueue

private class TransformStoreFunction(
        private val context: ExecutionContext<out HasNavigationStack, NavigationStackComponent.State, NavigationStackComponent.Action>,
        private val childComponentCache: NavigationStackComponent.ObservableLruCache,
        private val action: NavigationStackComponent.Action,
        private val queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>)
    : (Void?) -> Task<NavigationStackComponent.State> {

    override fun invoke(v: Void?): Task<NavigationStackComponent.State> {
        // PopToRootFunction mutates the shared queuedActions map and the child cache during this
        // transform, not only the returned state.
        return context.store.transform(
                PopToRootFunction(childComponentCache, action, queuedActions))
    }
}
