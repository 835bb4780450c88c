/*
 * Configures a map once it is ready: base tiles are off, the location button and map toolbar are
 * disabled, and a white bitmap ground overlay is laid over a fixed coordinate box. The hosting
 * MapView is made visible only after this setup, so it appears with the overlay already in place.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.BitmapFactory
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import de.daldarel.profiberaterapp.R

internal class MapReadyCallback(private val mapView: MapView) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap) {
            // MAP_TYPE_NONE draws no base map and leaves only the overlays.
            setMapType(GoogleMap.MAP_TYPE_NONE)
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isMapToolbarEnabled = false
            setInfoWindowAdapter(null)
            val groundOverlayOptions = GroundOverlayOptions()
                .apply {
                    this.image(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(mapView.resources, R.drawable.white_background)
                        )
                    )
                    this.anchor(0f, 0f)
                    this.zIndex(1f)
                    // The overlay spans latitude and longitude from -1 to 3 in both directions.
                    this.positionFromBounds(
                        LatLngBounds(
                            LatLng(-1.0, -1.0),
                            LatLng(3.0, 3.0)
                        )
                    )
            }
            addGroundOverlay(groundOverlayOptions)
            mapView.visibility = View.VISIBLE
        }
    }
}
