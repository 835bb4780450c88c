/*
 * Replaces the ground overlay on a map with one built from the given image and bounds once the map
 * is ready. Any previous overlay is removed first so only one remains. The ref then holds the new
 * overlay for the next refresh.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds

import kotlin.jvm.internal.Ref

fun refreshGroundOverlay(
    mapView: MapView,
    groundOverLayout: Ref.ObjectRef<GroundOverlay?>,
    bitmapDescriptor: BitmapDescriptor,
    bounds: LatLngBounds
) {
    mapView.getMapAsync { googleMap ->
        groundOverLayout.element?.remove()
        groundOverLayout.element = googleMap.addGroundOverlay(
            GroundOverlayOptions()
                .bearing(0f)
                .image(bitmapDescriptor)
                .zIndex(2f)
                .positionFromBounds(bounds)
        )
    }
}
