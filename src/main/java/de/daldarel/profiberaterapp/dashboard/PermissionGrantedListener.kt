/*
 * Once location permission is granted, turns on the map's my-location layer, and the response,
 * which may be null, is not read.
 */
package de.daldarel.profiberaterapp.dashboard

import com.google.android.gms.maps.GoogleMap
import com.karumi.dexter.listener.PermissionGrantedResponse

class PermissionGrantedListener(private val map: GoogleMap) :
    (PermissionGrantedResponse?) -> Unit {

    override fun invoke(response: PermissionGrantedResponse?) {
        map.isMyLocationEnabled = true
    }
}
