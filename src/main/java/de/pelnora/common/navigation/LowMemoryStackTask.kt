/*
 * Trims the dialog stack under low memory. Every child stored at a stack index gets onLowMemory,
 * and once all of them finish, the shared map keeps only the top child. Children are looked up by
 * stack position, so the map keys must match indices of state.stack.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

internal class LowMemoryStackTask(
        private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>
) : (DialogControllerComponent.State) -> Task<Unit> {

    /**
     * Each child is cast to FluxChildComponent, so a child of any other type throws here.
     */
    override fun invoke(state: DialogControllerComponent.State): Task<Unit> {
        // Every child below the top of the stack is detached; only the topmost one is kept afterwards.
        val tasks = state.stack
                .indices
                .mapNotNull { i ->
                    childComponents.element[i]
                            ?.let { childComponent ->
                                (childComponent as FluxChildComponent)
                                        .onLowMemory()
                                        .continueWith { _ ->
                                            if (i < state.stack.lastIndex) {
                                                // This runs in continueWith, so the child is removed
                                                // even if onLowMemory failed. The entry at lastIndex
                                                // is never removed.
                                                childComponent.removeFromParent()
                                            }
                                        }
                            }
                }
        // Example: a stack of three with children at 0, 1 and 2 ends with the map {2: child}. An
        // empty stack has lastIndex -1, so there are no tasks and the map becomes empty.
        return Task.whenAll(tasks)
                .continueWith { _ ->
                    childComponents.element = (childComponents.element[state.stack.lastIndex])
                            ?.let { mapOf(Pair(state.stack.lastIndex, it)) }
                            .orEmpty()
                }
    }
}
