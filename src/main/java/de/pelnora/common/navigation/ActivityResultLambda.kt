/*
 * Handles an activity result for the dialog at the top of the stack. It notifies that entry, asks
 * it for a follow-up action, and sends that action to the child component stored under the same
 * stack index.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.DialogControllerComponent.Action
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxDispatch
import kotlin.jvm.internal.Ref

private class ActivityResultLambda(
    private val executionContext: ExecutionContext<DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
    private val action: DialogControllerComponent.Action,
    private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>
) : Function1<DialogControllerComponent.State, Task<Unit>> {
    override fun invoke(state: DialogControllerComponent.State): Task<Unit> {
        val lastIndex = state.stack.lastIndex
        val component = state.stack.last()
        // Precondition: the stack is non-empty and the action is OnActivityResult. If either
        // fails, last() or the cast throws before anything is notified.
        component.notifyOnActivityResult((action as Action.OnActivityResult).activityResult)
        val outputAction =
            state.stack.last().onActivityResultAction((action as Action.OnActivityResult).activityResult)

        // Falls back to a unit task when no child component handles the action
        return (if (outputAction != null) {
            // Child components are keyed by stack index, so with three dialogs the top one
            // (lastIndex 2) is read from key 2.
            val fluxDispatch = childComponents.element[lastIndex] as? FluxDispatch<*>

            fluxDispatch?.dispatch(outputAction)
        } else null) ?: executionContext.toUnitTask()
    }
}
