/*
 * Places the remembered plan bitmap on the map as a ground overlay and sets up marker clustering
 * over it. Under the mutex it builds the image descriptor and the fitted bounds. It then switches
 * to the main thread, where the map callback adds the overlay, pins the camera to those bounds,
 * builds a cluster manager from the state's markers and applies the gesture flag. The overlay and
 * the manager are returned through the passed ObjectRef and MutableState. Marker taps and idle
 * camera positions go to the two callbacks.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.annotation.SuppressLint
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithm
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@SuppressLint("PotentialBehaviorOverride")
suspend fun loadAreaMapOverlay(
    mutex: Mutex,
    rememberedBitmap: MutableState<Bitmap?>,
    mapView: MapView,
    groundOverLayout: Ref.ObjectRef<GroundOverlay>,
    areaMapState: AreaMapState,
    onMarkerClicked: (AreaPlanMarker) -> Unit,
    onCameraPosition: (CmcdPlanLocation) -> Unit,
    clusterManager: MutableState<ClusterManager<ClusterMarker>>,
    isGesturesEnabled: Boolean
) {
    mutex.withLock {
        // With no bitmap remembered, nothing is drawn and both outputs keep their previous values.
        rememberedBitmap.value?.let { bitmap ->
            val scaledBitmap =
                Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, false)
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(scaledBitmap)
            // These bounds place the overlay, clamp the camera and convert marker and camera
            // positions, so all three share one frame.
            val bounds = bitmap.fit(defaultBounds)

            // The map and its objects are touched only on the main thread.
            withContext(Dispatchers.Main) {
                mapView.getMapAsync { map ->
                    groundOverLayout.element = map.addGroundOverlay(
                        GroundOverlayOptions()
                            .bearing(0f)
                            .image(bitmapDescriptor)
                            .zIndex(2f)
                            .positionFromBounds(bounds)
                    )

                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
                    map.setLatLngBoundsForCameraTarget(bounds)
                    // The zoom reached by fitting the bounds becomes the floor, and the ceiling is
                    // eight levels higher; for example, a fitted zoom of 15 allows 15 to 23.
                    map.setMinZoomPreference(map.cameraPosition.zoom)
                    map.setMaxZoomPreference(map.cameraPosition.zoom + 8)

                    val clusterManagerInstance = ClusterManager<ClusterMarker>(mapView.context, map)
                    val algorithm: ScreenBasedAlgorithm<ClusterMarker> =
                        ScreenBasedAlgorithmAdapter(
                            PreCachingAlgorithmDecorator(NonHierarchicalDistanceBasedAlgorithm())
                        )
                    // Items within 100 dp of each other on screen fall into one cluster, though
                    // the renderer still draws each one singly.
                    algorithm.setMaxDistanceBetweenClusteredItems(100)
                    clusterManagerInstance.setAlgorithm(algorithm)

                    // The renderer keeps the areaMapState passed to this call, so marker alpha
                    // follows the state at load time.
                    clusterManagerInstance.renderer = AreaMapClusterRenderer(map,
                        clusterManagerInstance, areaMapState, mapView.context)

                    clusterManagerInstance.setOnClusterItemClickListener {
                        // A tapped item with no matching plan marker throws. Returning false
                        // leaves the tap unconsumed, so default marker handling still runs.
                        onMarkerClicked(areaMapState.find(it) ?: throw IllegalArgumentException("marker $it not found"))
                        false
                    }

                    // This listener takes the map's single idle slot, so it forwards to the
                    // cluster manager itself as well as reporting the target in plan coordinates.
                    map.setOnCameraIdleListener {
                        with(map.cameraPosition.target) {
                            onCameraPosition(asPoiCoordinate(bounds))
                        }
                        clusterManagerInstance.onCameraIdle()
                    }

                    clusterManagerInstance.addItems(areaMapState.markers.asClusterMarkerList(mapView.context, bounds))
                    clusterManagerInstance.cluster()
                    // The manager is published only after its items are added and clustered.
                    clusterManager.value = clusterManagerInstance

                    // One flag switches all four gesture kinds together.
                    with(map.uiSettings) {
                        isRotateGesturesEnabled = isGesturesEnabled
                        isScrollGesturesEnabled = isGesturesEnabled
                        isTiltGesturesEnabled = isGesturesEnabled
                        isZoomGesturesEnabled = isGesturesEnabled
                    }
                }
            }
        }
    }
}
