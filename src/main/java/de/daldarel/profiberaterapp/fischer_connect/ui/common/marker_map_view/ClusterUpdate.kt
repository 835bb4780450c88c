/*
 * Rebuilds the cluster markers for an area plan: under a mutex it renders the plan to a bitmap,
 * fits it to the default bounds to position the markers, then swaps the manager's items on the
 * main thread.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.MapView
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Gets the bitmap and fits this bitmap to the [defaultBounds].
 *
 * Then, the current cluster manager is populated with the new Items
 */
internal suspend fun updateClusters(
    mutex: Mutex,
    clusterManagerState: MutableState<ClusterManager<ClusterMarker>?>,
    areaPlan: AreaPlan?,
    mapView: MapView, areaMapState: AreaMapState,
) {
    // Holding the lock through the whole update keeps concurrent calls from interleaving their
    // clear and add steps.
    mutex.withLock {
        // Leaves the clusters unchanged when no manager exists yet or no plan is given.
        val manager = clusterManagerState.value ?: return@withLock
        val bitmap: Bitmap = areaPlan?.asBitmap(mapView.context) ?: return@withLock
        val markers = areaMapState.markers
        val list = markers.asClusterMarkerList(mapView.context, bitmap.fit(defaultBounds))

        // Only the cluster manager calls switch to the main dispatcher.
        withContext(Dispatchers.Main) { refreshClusters(manager, list) }
    }
}
