/*
 * Completes a dismissal once the caller reports whether it was accepted. An accepted dismissal
 * dispatches OnDismissed with the dialog identifier and the stored result.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

internal class PossibleDismissAction(
        private val identifier: Ref.ObjectRef<DialogIdentifier>,
        private val context: ExecutionContext<out DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
        private val result: Any?
) : (Boolean) -> Task<Unit> {

    override fun invoke(accepted: Boolean): Task<Unit> =
            if (accepted) {
                // The identifier is read when invoke runs, not at construction. If it is still
                // null, or dispatch returns null, an already completed unit task is returned.
                identifier.element
                        ?.let {
                            context.dispatch(DialogControllerComponent.Action.OnDismissed(it, result)) ?: TaskExtensions.unit
                        }
                        ?: TaskExtensions.unit
            } else {

                // A declined dismissal dispatches nothing.
                TaskExtensions.unit
            }
}
