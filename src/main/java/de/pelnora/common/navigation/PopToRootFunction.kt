/*
 * Reduces the navigation state to its root. Every cached child and every queued-action entry
 * except index 0 is dropped, and the stack shrinks to its first item with the animation flag from
 * the PopToRoot action. For example, cache keys {0,1,2} and queue keys {0,2} end as cache {0} and
 * queue {0}.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

import java.util.concurrent.LinkedBlockingQueue

private class PopToRootFunction(private val childComponentCache: NavigationStackComponent.ObservableLruCache,
                                private val action: NavigationStackComponent.Action,
                                private val queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>)
        : (NavigationStackComponent.State) -> NavigationStackComponent.State {

    override fun invoke(state: NavigationStackComponent.State): NavigationStackComponent.State {

        val snapshot = childComponentCache.snapshot()
        // The local name refers to the same shared map, so clearing it also clears the map held by
        // callers.
        val queuedActions = queuedActions

        // The snapshot is taken before this removal pass so that the root component can be put
        // back afterwards.
        snapshot.keys.forEach({ childComponentCache.remove(it) })

        // Only the root's queued actions and component are kept
        val firstActionsQueue = queuedActions[0]
        queuedActions.clear()
        if (firstActionsQueue != null) {
            queuedActions.put(0, firstActionsQueue)
        }

        snapshot[0]?.let { childComponentCache.put(0, it) }

        // The stack must not be empty, because first() throws on an empty list.
        return state.copy(
                stack = listOf(state.stack.first()),
                animated = (action as NavigationStackComponent.Action.PopToRoot).animated)
    }
}
