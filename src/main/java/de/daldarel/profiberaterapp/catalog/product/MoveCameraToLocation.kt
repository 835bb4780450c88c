/*
 * Centres the map on the location held in the state and then refreshes the retailer markers from
 * the same state, returning the task of that refresh.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent

internal class MoveCameraToLocation(
        private val map: GoogleMap,
        private val executionContext: ExecutionContext<LocalRetailerFragment.ExecuteArgs<*>, State, LocalRetailerFragment.Action>,
        private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (State) -> Task<Void> {

    override fun invoke(state: State): Task<Void> {
        // moveCamera jumps without animation, and it runs before the markers are updated.
        map.moveCamera(
                CameraUpdateFactory.newLatLng(
                        LatLng(
                                state.location.latitude,
                                state.location.longitude
                        )
                )
        )
        // The retailer list is read from the same state snapshot as the location, so camera and
        // markers stay consistent.
        return LocalRetailerFragment.updateRetailerOnMap(
                executionContext,
                mapsComponent,
                state.retailer
        )
    }
}
