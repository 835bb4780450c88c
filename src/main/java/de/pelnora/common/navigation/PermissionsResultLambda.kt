/*
 * Handles a permission request result for the dialog at the top of the stack. The top entry is
 * notified with the request code and results, then asked for a follow-up action. That action is
 * dispatched to the child component stored under the top index.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.DialogControllerComponent.Action
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxDispatch
import kotlin.jvm.internal.Ref

private class PermissionsResultLambda(
    private val executionContext: ExecutionContext<DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
    private val action: DialogControllerComponent.Action,
    private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>
) : Function1<DialogControllerComponent.State, Task<Unit>> {
    override fun invoke(state: DialogControllerComponent.State): Task<Unit> {
        val lastIndex = state.stack.lastIndex
        val component = state.stack.last()
        // The cast's result is unused; it throws for any other action type and smart-casts action,
        // so requestCode and results can be read below.
        action as Action.OnRequestPermissionsResult

        component.notifyOnRequestPermissionsResult(action.requestCode, action.results)
        val outputAction = state.stack.last().onRequestPermissionsResultAction(action.requestCode, action.results)

        // No follow-up action, no FluxDispatch child at that index, or a null dispatch result all
        // resolve to executionContext.toUnitTask().
        return (if (outputAction != null) {
            val fluxDispatch = childComponents.element[lastIndex] as? FluxDispatch<*>

            fluxDispatch?.dispatch(outputAction)
        } else null) ?: executionContext.toUnitTask()
    }
}
