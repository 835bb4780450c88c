/*
 * Reducer that rebuilds the retailer type filter and stores the retailer list's retailers in the
 * state. It builds a fresh facet using the dialog fragment's context and tries to keep the
 * previously selected value. It returns a copy of the state with the new filter and the retailers.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerList
import de.pelnora.common.util.flux.ExecutionContext

class RetailerTypeFilterLoader(
    private val retailerList: RetailerList,
    private val context: ExecutionContext
) : (RetailerFilterDialog.State) -> RetailerFilterDialog.State {
    override fun invoke(s: RetailerFilterDialog.State): RetailerFilterDialog.State {
        val retailerTypeFilter = s.retailerTypeFilter?.value
        // A missing filter, a missing value, or a value that is not a single-select Value all give
        // null here.
        val retailerType = retailerTypeFilter as? Facet.SingleSelect.Value
        val f =
            (context.args as RetailerFilterDialog.ExecuteArgs).fragment

        // requireContext throws IllegalStateException if the fragment is not attached at this
        // point.
        val facet = retailerList.createRetailerTypeFacet(f.requireContext())
        // Keep the previously selected retailer type if the new facet still offers it
        val newRetailerType =
            facet.values.firstOrNull { it.value == retailerType?.value }
        // When the old value is found, the facet is narrowed to that one value. When it is not
        // found, the full facet is used with a null selection; for example, a type that is absent
        // from the new list leaves no type chosen.
        val newRetailerTypeUpdated = if (newRetailerType != null) {
            Facet.SingleSelect(
                facet.displayName,
                facet.unit,
                arrayOf(newRetailerType)
            )
        } else {
            facet
        }
        return s.copy(
            retailerTypeFilter = FacetFilter(newRetailerTypeUpdated, newRetailerType),
            retailers = retailerList.retailers
        )
    }
}
