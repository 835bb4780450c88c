/*
 * Delivers a dialog result to the top stack item after that item has been told it appears. The top
 * index is the stack's last index. If the cached child at that index is a FluxDispatch, it
 * receives any follow-up action the item returns.
 */
package de.pelnora.common.navigation

import bolts.Task

import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch

import kotlin.Unit

private class NotifyAppearFunction(private val childComponentCache: NavigationStackComponent.ObservableLruCache,
                                   private val eventLogger: EventLogger<out Any?>,
                                   private val action: NavigationStackComponent.Action)
    : (NavigationStackComponent.State) -> Task<Unit> {

    override fun invoke(state: NavigationStackComponent.State): Task<Unit> {
        val index = state.stack.lastIndex

        // The safe cast yields null when no child is cached at that index or the child is not a
        // dispatcher.
        val dispatch = childComponentCache[index] as? FluxDispatch<*>
        val itemStackNav = state.stack[index]

        // continueWithTask runs the dialog step once notifyAppear completes, whether it succeeded
        // or not.
        return NavigationStackComponent
                .notifyAppear(childComponentCache, eventLogger, state, index, dispatch)
                .continueWithTask { task ->
                    val actionOnDialogResult = action as NavigationStackComponent.Action.OnDialogResult

                    itemStackNav.notifyOnDialogResult(actionOnDialogResult.identifier, actionOnDialogResult.result)

                    val result: FluxComponent.Action? = itemStackNav.onDialogResultAction(
                            actionOnDialogResult.identifier,
                            actionOnDialogResult.result)
                    // With no follow-up action or no dispatcher, the elvis falls back to the
                    // finished unit task, so the continuation never returns a null task.
                    result?.let { dispatch?.dispatch(result) } ?: TaskExtensions.unit
                }
    }

}
