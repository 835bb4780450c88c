/*
 * Dispatches each filter dialog action to the matching RetailerFilterDialog component call and
 * returns a unit task. The handler takes an execution context and an action, and it passes its two
 * search components on only when the filters are accepted. The LoadRetailer branch hands back the
 * component's own task, converted with toUnitTask. Every other branch makes its call in place and
 * returns a task built from Unit.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import bolts.Task
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.filter.SearchComponent
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

internal class ActionHandler(
    private val searchComponent: SearchComponent,
    private val locationSearchComponent: LocationSearchComponent<*>
) : (ExecutionContext, RetailerFilterDialog.Action) -> Task<Unit> {
    override fun invoke(
        executionContext: ExecutionContext,
        action: RetailerFilterDialog.Action
    ): Task<Unit> {
        // The when is used as the return expression, so it must cover every Action case.
        // CloseClick casts the context args to ExecuteArgs, and that cast throws if the args are
        // of any other type.
        return when (action) {
            is RetailerFilterDialog.Action.CloseClick -> {
                (executionContext.args as RetailerFilterDialog.ExecuteArgs).fragment.dismiss()
                Unit.toUnitTask()
            }
            is RetailerFilterDialog.Action.AcceptFilters -> {
                // Both components go with the accept call, so the component behind
                // createComponentDismiss can read the current search and location input before the
                // dialog closes.
                RetailerFilterDialog.createComponentDismiss(
                    executionContext,
                    searchComponent,
                    locationSearchComponent
                )
                Unit.toUnitTask()
            }
            is RetailerFilterDialog.Action.LoadRetailer -> {
                // This is the only branch whose returned task comes from the component call itself
                // rather than from a fresh Unit, so its completion follows the load.
                RetailerFilterDialog.createComponentLoadRetailer(executionContext)
                    .toUnitTask()
            }
            is RetailerFilterDialog.Action.SelectRetailerName -> {
                RetailerFilterDialog.createComponentSelectRetailerName(
                    executionContext,
                    action.retailerName
                )
                Unit.toUnitTask()
            }
            is RetailerFilterDialog.Action.SelectRetailer -> {
                RetailerFilterDialog.createComponentSelectRetailer(executionContext, action.value)
                Unit.toUnitTask()
            }
            is RetailerFilterDialog.Action.SelectLocation -> {
                RetailerFilterDialog.createComponentSelectLocation(executionContext, action.value)
                Unit.toUnitTask()
            }
            is RetailerFilterDialog.Action.SelectDistance -> {
                RetailerFilterDialog.createComponentSelectDistance(executionContext, action.distance)
                Unit.toUnitTask()
            }
        }
    }
}
