/*
 * Carries out retailer list actions. OpenRetailer opens the action's retailer and OpenFilterDialog
 * opens the filter dialog, both through the fragment's companion, and each result is wrapped as a
 * unit task.
 */
package de.daldarel.profiberaterapp.shopping_cart

import bolts.Task
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

internal object RetailerActionHandler : (ExecutionContext, Action) -> Task<*> {
    override fun invoke(executionContext: ExecutionContext, action: Action) = when (action) {
        is Action.OpenRetailer -> RetailerListFragment.Companion.openRetailer(executionContext, action.productRetailer).toUnitTask()
        Action.OpenFilterDialog -> RetailerListFragment.Companion.openFilterDialog(executionContext).toUnitTask()
    }
}
