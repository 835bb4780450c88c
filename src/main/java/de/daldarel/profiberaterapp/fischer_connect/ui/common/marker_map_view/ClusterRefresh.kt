/*
 * Replaces all items of a cluster manager with a new list and re-clusters them.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import com.google.maps.android.clustering.ClusterManager

/**
 * Refreshes the current Clusters
 */
internal suspend fun refreshClusters(
    clusterManager: ClusterManager<ClusterMarker>,
    clusterMarkerList: List<ClusterMarker>,
) {
    clusterManager.clearItems()
    clusterManager.addItems(clusterMarkerList)
    // Clearing and adding only change the item set; this call recomputes the clusters.
    clusterManager.cluster()
}
