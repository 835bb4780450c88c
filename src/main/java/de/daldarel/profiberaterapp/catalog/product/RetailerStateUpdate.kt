/*
 * Returns a copy of the state whose retailer list is replaced, with all other fields kept.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer

internal class RetailerStateUpdate(
        private val retailer: List<Retailer>
) : (State) -> State {

    /**
     * The list is stored as given, with no merge and no deduplication.
     */
    override fun invoke(state: State): State =
            state.copy(retailer = retailer)
}
