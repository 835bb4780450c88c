/*
 * Asks the retailer availability service for information on the retailers in the state, near the
 * state's location, and returns the resulting task.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.util.unit
import de.pelnora.common.util.flux.ExecutionContext

internal class RetailerInfoRequest(
        private val executionContext: ExecutionContext<ExecuteArgs<*>, State, Action>,
        private val token: CancellationToken
) : (State) -> Task<List<Retailer>> {

    /**
     * The ids keep the order of state.retailer, and an empty list still sends a request with no
     * ids.
     */
    override fun invoke(state: State): Task<List<Retailer>> =
            executionContext.args.retailerAvailabilityService.retailerInfo(
                    state.retailer.map { it.retailerId },
                    state.location.latitude,
                    state.location.longitude,
                    executionContext.args.fragment.requireActivity().unit(),
                    token)
}
