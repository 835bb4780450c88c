/*
 * Passes a stack component's result to the top dialog entry. If that entry returns a follow-up
 * action, the action is dispatched to the entry's child component. An empty stack yields
 * TaskExtensions.unit and notifies nothing.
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

private class StackComponentResultLambda(
    private val action: DialogControllerComponent.Action,
    private val executionContext: ExecutionContext<DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
    private val hasProgressManager: HasProgressManager,
    private val hasSnackBarProvider: HasSnackBarManager,
    private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>,
    private val capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>
) : Function1<DialogControllerComponent.State, Task<Unit>> {
    override fun invoke(state: DialogControllerComponent.State) = if (state.stack.isEmpty()) TaskExtensions.unit else {
        // The let ignores the notify call's return value and reads the top entry again, so
        // onStackComponentResultAction runs on the same entry.
        val outputAction =
            state.stack.last().notifyOnStackComponentResult((action as Action.OnStackComponentResult).result)
                .let { state.stack.last() }
                .onStackComponentResultAction((action).result)

        (if (outputAction != null) {
            // childComponentForIndex supplies the top entry's component, given the capacitor, the
            // activity lifecycle holder and both managers.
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

            // The dispatch is converted to a unit task. A component of another type, or a null
            // dispatch, falls through to TaskExtensions.unit.
            fluxDispatch?.dispatch(outputAction)?.toUnitTask()
        } else null) ?: TaskExtensions.unit
    }
}
