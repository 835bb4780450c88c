/*
 * Hands a result to the topmost stack item. The item is first notified directly, then any action
 * it derives from the result is dispatched straight to its cached child. Without such an action or
 * a dispatching child, TaskExtensions.unit is returned.
 */
package de.pelnora.common.navigation

import android.util.LruCache
import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxDispatch

private typealias NavigationStackItem = StackNavigationItem<*, *, *, *>

internal class NavigationStackStackResultNotifier(
    private val result: Any?,
    private val childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>
) :
    Function1<NavigationStackComponent.State, Task<*>> {

    // st.stack.last() throws on an empty stack.
    override fun invoke(st: NavigationStackComponent.State) =
        @Suppress("UNCHECKED_CAST")
        (st.stack.last() as NavigationStackItem).run {
            notifyOnStackComponentResult(result)
            onStackComponentResultAction(result)?.let { action ->
                // don't queue this action if child was already destroyed
                (childComponentCache[st.stack.lastIndex] as? FluxDispatch)?.dispatch(action)
            }
        } ?: TaskExtensions.unit
}
