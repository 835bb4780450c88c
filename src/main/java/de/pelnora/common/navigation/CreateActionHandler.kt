/*
 * Routes each dialog controller action to the store operation that handles it, and returns a Unit
 * task or null. Every handler built here gets the same childComponents holder, so a map swapped
 * into it by one operation is seen by the others. The progress and snack bar holders and the
 * capacitor go only to the dialog result handler and the stack component result handler.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

/**
 * The constructor arguments are held for the handler's lifetime and passed on as they are, so
 * later changes to the holders reach every handler built from them.
 */
internal class CreateActionHandler(
        private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>,
        private val hasProgressManager: HasProgressManagerImpl,
        private val hasSnackBarProvider: HasSnackBarManagerImpl,
        private val capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, out DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>
) : (
        ExecutionContext<out DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
        DialogControllerComponent.Action) -> Task<Unit>? {

    /**
     * OnDismissed is answered with null because it needs no further work. Every other action is
     * answered with whatever its store call returns.
     */
    override fun invoke(
            context: ExecutionContext<out DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
            action: DialogControllerComponent.Action
    ): Task<Unit>? {
        // The when is the return value, so every action type needs a branch here. ShowDialog reads
        // which dialog is shown on the UI thread executor, runs ShowDialogResult only if that read
        // succeeds, and then drops the value to Unit. ShowProgress is the only branch that
        // transforms state instead of reading it.
        return when (action) {
            is DialogControllerComponent.Action.ShowDialog -> context.store
                    .readTask(Task.UI_THREAD_EXECUTOR, DialogShownRead(childComponents))
                    .onSuccessResultTask(ShowDialogResult(context, action))
                    .toUnitTask()
            is DialogControllerComponent.Action.Dismiss -> context.possibleDismissAction(
                    childComponents = childComponents,
                    result = action.result,
                    operation = DismissResultHandler(childComponents))
            // BackPressed takes the same dismiss path as Dismiss. It passes a null result where
            // Dismiss passes its own result, and it uses BackPressedHandler instead of
            // DismissResultHandler.
            DialogControllerComponent.Action.BackPressed -> context.possibleDismissAction(
                    childComponents = childComponents,
                    result = null,
                    operation = BackPressedHandler(childComponents))
            is DialogControllerComponent.Action.IsDisplayingDialog -> context.store
                    .read(operation = IsDisplayingDialogRead(action))
            is DialogControllerComponent.Action.OnActivityResult -> context.store
                    .readTask(operation = ActivityResultHandler(context, action, childComponents))
            is DialogControllerComponent.Action.OnRequestPermissionsResult -> context.store
                    .readTask(operation = PermissionsResultHandler(context, action, childComponents))
            is DialogControllerComponent.Action.OnDismissed -> null
            is DialogControllerComponent.Action.OnDialogResult -> context.store
                    .readTask(operation = DialogResultHandler(action, context, hasProgressManager, hasSnackBarProvider, childComponents, capacitor))
            is DialogControllerComponent.Action.OnStackComponentResult -> context.store
                    .readTask(operation = StackComponentResultHandler(action, context, hasProgressManager, hasSnackBarProvider, childComponents, capacitor))
            is DialogControllerComponent.Action.ShowProgress -> context.store
                    .transform(operation = ShowProgressTransform(action))
                    .toUnitTask()
        }
    }
}
