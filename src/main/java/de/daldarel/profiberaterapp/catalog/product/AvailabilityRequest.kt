/*
 * Queries retailer availability for the state's variant around a given location and stores the
 * result. invoke sends one request with that variant id, then on success transforms the store so
 * localRetailer holds the returned retailer; the copy starts from the state the transform lambda
 * receives, which shadows the invoke argument.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.location.Location
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.State
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.util.unit
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.flux.ExecutionContext

internal class AvailabilityRequest(
        private val context: ExecutionContext<ExecuteArgs<*>, State, Action>,
        private val location: Location,
        private val cancellationToken: CancellationToken?
) : (State) -> Task<*> {

    override fun invoke(state: State): Task<*> {
        val retailerAvailabilityService: RetailerAvailabilityService = context.args.retailerAvailabilityService
        // Distance is fixed at 75 in the activity's unit, with no filters; requireActivity throws
        // if the fragment is detached, and a null token is replaced by one from a new source that
        // nothing here cancels.
        return retailerAvailabilityService.retailerAvailabilityDetails(
                articleNumbers = listOf(state.variant.id),
                latitude = location.latitude,
                longitude = location.longitude,
                distance = 75,
                unit = context.args.fragment.requireActivity().unit().toString(),
                filters = null,
                cancellationToken = cancellationToken ?: CancellationTokenSource().token
        )
                .onSuccessResultTask { data ->
                    context.store.transform { state ->
                        state.copy(localRetailer = data.retailer)
                    }
                }
    }
}
