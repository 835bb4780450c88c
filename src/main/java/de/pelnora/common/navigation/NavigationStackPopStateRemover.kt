/*
 * Builds the state after a pop by dropping the top stack item, detaching its child component, and
 * clearing that index from the child cache and the queued-action map.
 */
package de.pelnora.common.navigation

import android.util.LruCache
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import java.util.concurrent.LinkedBlockingQueue

private typealias ScreenId = Int

internal class NavigationStackPopStateRemover(
    private val animated: Boolean,
    private val childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
    private val queuedActions: MutableMap<ScreenId, LinkedBlockingQueue<FluxComponent.Action>>
) : Function1<NavigationStackComponent.State, NavigationStackComponent.State> {

    override fun invoke(st: NavigationStackComponent.State): NavigationStackComponent.State {
        // remove last child
        val modifiedStack = st.stack.toMutableList().apply {
            val index = st.stack.lastIndex
            // Detaching happens before the cache entry is removed, because afterwards the
            // component could no longer be found.
            childComponentCache[index]?.removeFromParent()
            removeAt(index)
            childComponentCache.remove(index)
            // Queues are keyed by stack index, so any leftovers here would go to the next screen
            // pushed at this position.
            queuedActions.remove(index)
        }
        return st.copy(modifiedStack, animated)
    }
}
