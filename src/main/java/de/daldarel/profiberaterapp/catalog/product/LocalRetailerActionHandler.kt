/*
 * Sends each LocalRetailerFragment action to a matching LocalRetailerFragment helper and answers
 * with a Task<Unit>, passing the maps child component only to the helpers that work on the map.
 * Most branches call their helper, drop its result and return a task made from Unit. OnStart and
 * UpdateState instead convert the helper's own result, so callers wait on that work.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent

class LocalRetailerActionHandler(private val mapsComponent: FluxChildComponent<MapsComponent.Action>) : (ExecutionContext, LocalRetailerFragment.Action) -> Task<Unit> {
    override fun invoke(ctx: ExecutionContext, action: LocalRetailerFragment.Action): Task<Unit> {
        return when (action) {
            LocalRetailerFragment.Action.OnCreate -> {
                LocalRetailerFragment.createComponentOnCreate(ctx, mapsComponent)
                Unit.toUnitTask()
            }

            LocalRetailerFragment.Action.OnStart -> {
                // Passes true for the my-location setting on every start.
                LocalRetailerFragment.createComponentSetMyLocationEnabled(ctx, mapsComponent, true).toUnitTask()
            }

            is LocalRetailerFragment.Action.SelectRetailer -> {
                LocalRetailerFragment.createComponentChangeSelection(ctx, action.retailer)
                Unit.toUnitTask()
            }

            LocalRetailerFragment.Action.OpenFilterDialog -> {
                LocalRetailerFragment.createComponentOpenFilterDialog(ctx)
                Unit.toUnitTask()
            }

            is LocalRetailerFragment.Action.UpdateState -> {
                // The map refresh is chained with onSuccess, so it runs only after the state
                // update succeeds, and it is skipped when the dialog state is null.
                LocalRetailerFragment.createComponentUpdateState(ctx, action.localRetailerFilterDialogState)
                    .onSuccess {
                        action.localRetailerFilterDialogState?.let {
                            LocalRetailerFragment.createComponentUpdateRetailerOnMap(ctx, mapsComponent, it.retailer)
                        }
                    }.toUnitTask()
            }

        }
    }

}
