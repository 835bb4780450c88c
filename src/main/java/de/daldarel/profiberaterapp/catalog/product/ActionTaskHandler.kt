/*
 * Routes each filter-dialog action to the work it starts, using the execution context's arguments
 * and the action's own payload. Each resulting Bolts task is turned into a Task<Unit>, so the
 * caller always gets the same result type.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFilterDialog.Action
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

internal object ActionTaskHandler : (ExecutionContext<LocalRetailerFilterDialog.ExecuteArgs<*>, LocalRetailerFilterDialog.State, Action>, Action) -> Task<Unit> {
    /**
     * The when has no else branch, so every Action subtype needs its own case here. Only the close
     * click dismisses the fragment taken from the context arguments directly. The other cases
     * delegate to helpers that receive the whole context.
     */
    override fun invoke(executionContext: ExecutionContext<LocalRetailerFilterDialog.ExecuteArgs<*>, LocalRetailerFilterDialog.State, Action>, action: Action): Task<Unit> =
        when (action) {
            is Action.CloseClick ->
                executionContext.args.fragment.dismiss().toUnitTask()

            is Action.AcceptFilters ->
                dismiss(executionContext).toUnitTask()

            is Action.LoadRetailer ->
                loadRetailer(executionContext).toUnitTask()

            is Action.SelectRetailer ->
                selectRetailer(executionContext, action.value).toUnitTask()

            is Action.SelectDistance ->
                selectDistance(executionContext, action.distance).toUnitTask()
        }
}
