/*
 * Turns the current state into a dispatch-or-queue step for the topmost screen. It delegates to
 * NavigationStackComponent.dispatchOrQueueAction with the stack's last index, the shared cache and
 * queue map, and itemAction, which builds the action from that stack item.
 */
package de.pelnora.common.navigation

import android.util.LruCache
import bolts.Task
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import java.util.concurrent.LinkedBlockingQueue

private typealias ScreenId = Int

private typealias NavigationStackItem = StackNavigationItem<*, *, *, *>

internal class NavigationStackDispatchOrQueueHandler(
    private val childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
    private val queuedActions: MutableMap<ScreenId, LinkedBlockingQueue<FluxComponent.Action>>,
    private val itemAction: NavigationStackItem.() -> FluxComponent.Action
) :
    Function1<NavigationStackComponent.State, Task<Unit>> {

    // For a stack of three items, the index passed is 2.
    override fun invoke(state: NavigationStackComponent.State) =
        NavigationStackComponent.dispatchOrQueueAction(state, state.stack.lastIndex,
            childComponentCache, queuedActions, itemAction)
}
