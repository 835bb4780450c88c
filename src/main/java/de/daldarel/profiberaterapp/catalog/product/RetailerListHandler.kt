/*
 * Stores a received retailer list in the fragment state and then redraws the retailers on the map.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent

internal class RetailerListHandler(
        private val executionContext: ExecutionContext<LocalRetailerFragment.ExecuteArgs<*>, LocalRetailerFragment.State, LocalRetailerFragment.Action>,
        private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (List<Retailer>) -> Task<Void> {

    override fun invoke(retailer: List<Retailer>): Task<Void> {
        // The store is updated first, so the state already holds the list the map is about to
        // show.
        executionContext.store.transform(RetailerStateUpdate(retailer))
        return LocalRetailerFragment.updateRetailerOnMap(executionContext, mapsComponent, retailer)
    }
}
