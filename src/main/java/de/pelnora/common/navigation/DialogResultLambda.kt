/*
 * Delivers a dialog result to the top stack entry. If that entry answers with a follow-up action,
 * the action is dispatched to the entry's child component. An empty stack goes straight to
 * TaskExtensions.unit before any entry is touched.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.DialogControllerComponent.Action
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

private class DialogResultLambda(
    private val action: DialogControllerComponent.Action,
    private val executionContext: ExecutionContext<DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
    private val hasProgressManager: HasProgressManager,
    private val hasSnackBarProvider: HasSnackBarManager,
    private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>,
    private val capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>
) : Function1<DialogControllerComponent.State, Task<Unit>> {
    override fun invoke(state: DialogControllerComponent.State) = if (state.stack.isEmpty()) TaskExtensions.unit else {
        // The let throws away what the notify call returns and reads the top entry again, so
        // onDialogResultAction is asked of the same entry that was just notified.
        val outputAction =
            state.stack.last()
                .notifyOnDialogResult((action as Action.OnDialogResult).identifier, (action).result)
                .let { state.stack.last() }
                .onDialogResultAction((action).identifier, (action).result)

        (if (outputAction != null) {
            // The component comes from childComponentForIndex, which is given the capacitor, the
            // lifecycle holder and both managers; it is not read from the map directly.
            val currentComponent = childComponentForIndex(
                childComponents,
                capacitor,
                state.stack.lastIndex,
                state,
                executionContext.args.activityLifecycleHolder,
                hasProgressManager,
                hasSnackBarProvider
            )

            val fluxDispatch = currentComponent as? FluxChildComponent

            // A component that is not a FluxChildComponent, or a dispatch that yields null, falls
            // back to the unit task.
            fluxDispatch?.dispatch(outputAction)?.toUnitTask()
        } else null) ?: TaskExtensions.unit
    }
}
