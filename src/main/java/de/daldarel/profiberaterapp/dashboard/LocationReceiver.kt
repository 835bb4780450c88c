/*
 * Centres the map on each location fix at zoom 12 and asks for location permission so the
 * my-location layer turns on once it is granted. It then sets the my-location button from enabled.
 */
package de.daldarel.profiberaterapp.dashboard

import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.LocationUtils
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.HasFragment

class LocationReceiver(
    private val map: GoogleMap,
    private val context: ExecutionContext<HasFragment<*>, *, *>,
    private val enabled: Boolean
) : (Location) -> Unit {

    override fun invoke(location: Location) {
        val latitude = location.latitude
        val longitude = location.longitude
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 12f))
        // The fragment must be attached to a MainActivity, because requireActivity throws when it
        // is detached and the cast throws for any other activity.
        LocationUtils(context.args.fragment.requireActivity() as MainActivity).checkLocationPermission(
            PermissionGrantedListener(map)
        )
        map.uiSettings.isMyLocationButtonEnabled = enabled
    }
}
