/*
 * Turns on the map's my-location layer once the location permission has been granted.
 */
package de.daldarel.profiberaterapp.catalog.product

import com.google.android.gms.maps.GoogleMap
import com.karumi.dexter.listener.PermissionGrantedResponse

internal class EnableMyLocation(
        private val map: GoogleMap
) : (PermissionGrantedResponse) -> Unit {

    /**
     * The lint check is suppressed because this runs only as a permission-granted callback.
     */
    @Suppress("MissingPermission")
    override fun invoke(response: PermissionGrantedResponse) {
        map.isMyLocationEnabled = true
    }
}
