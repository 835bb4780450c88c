/*
 * Hands the state's retailer list to the adapter through setItems each time it runs, so the list
 * follows the state.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.SimpleAdapter

val RetailerListUpdater: (SimpleAdapter<Retailer>, State) -> Unit = { adapter: SimpleAdapter<Retailer>, state: State ->
    adapter.setItems(state.retailer)
}
