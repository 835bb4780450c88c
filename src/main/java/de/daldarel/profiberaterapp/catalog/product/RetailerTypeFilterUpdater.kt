/*
 * Keeps the retailer type filter in the dialog state in step with the retailer list and shows that
 * filter in the single-select component. RetailerTypeFilterStateUpdater maps a state to a new
 * state. It rebuilds the facet from the list and copies the list's retailers into the state.
 * RetailerTypeFilterUpdater then pushes the resulting filter to the view.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.catalog.filter.SingleSelectComponent
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.services.RetailerDetailAvailabilityList
import de.pelnora.common.util.flux.ExecutionContext

object RetailerTypeFilterUpdater : (SingleSelectComponent<Fragment>, LocalRetailerFilterDialog.State) -> Unit {
  override fun invoke(selectComponent: SingleSelectComponent<Fragment>, state: LocalRetailerFilterDialog.State) {
    selectComponent.setData(state.retailerTypeFilter)
  }
}

internal class RetailerTypeFilterStateUpdater(
    private val retailerList: RetailerDetailAvailabilityList,
    private val executionContext: ExecutionContext<LocalRetailerFilterDialog.ExecuteArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>
) : (LocalRetailerFilterDialog.State) -> LocalRetailerFilterDialog.State {
    override fun invoke(s: LocalRetailerFilterDialog.State): LocalRetailerFilterDialog.State {
        // The as? cast yields null when nothing is selected or the value is not a single-select
        // value, so no earlier choice carries over.
        val currentRetailerTypeFilterValue =
            s.retailerTypeFilter?.value as? Facet.SingleSelect.Value

        // requireContext throws if the fragment is not attached, so this must run only while the
        // dialog's fragment is attached.
        val retailerTypeFacet = retailerList.createRetailerTypeFacet(
            executionContext.args.fragment.requireContext()
        )

        // Keep the previously selected retailer type if it is still offered
        val retailerTypeFilterValue = retailerTypeFacet.values.firstOrNull { v ->
            v.value == currentRetailerTypeFilterValue?.value
        }

        // When the earlier choice is still offered, the facet is narrowed to that one value and
        // that value is selected. Otherwise the full facet is used with no selection. For example,
        // X selected and X, Y offered gives facet [X] with X selected.
        return s.copy(
            retailerTypeFilter = FacetFilter(
                retailerTypeFilterValue?.let { v ->
                    Facet.SingleSelect(
                        displayName = retailerTypeFacet.displayName,
                        unit = retailerTypeFacet.unit,
                        values = arrayOf(v)
                    )
                } ?: retailerTypeFacet,
                retailerTypeFilterValue
            ),
            retailer = retailerList.retailer
        )
    }
}
