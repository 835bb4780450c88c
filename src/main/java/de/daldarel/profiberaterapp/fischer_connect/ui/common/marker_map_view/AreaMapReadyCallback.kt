package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback

/**
 * OnMapReady configures the map style for Google Maps.
 */
internal class AreaMapReadyCallback(private val view: MapView) : OnMapReadyCallback {
    /**
     * The view is made visible only here, after the style settings are applied.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap) {
            // no base map
            mapType = GoogleMap.MAP_TYPE_NONE

            // no compass and no map toolbar
            uiSettings.isCompassEnabled = false
            uiSettings.isMapToolbarEnabled = false

            // content description for accessibility
            setContentDescription("Floorplan")

            // show the map
            view.visibility = View.VISIBLE
        }
    }
}
