/*
 * Draws every clustered item as its own marker, never as a grouped cluster, styled from the item's
 * icon, snippet, title and drag flag. Opacity comes from the map state fixed at construction: half
 * transparent while a marker is being set, opaque otherwise, so a state change needs a new
 * renderer.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class AreaMapClusterRenderer(map: GoogleMap, manager: ClusterManager<ClusterMarker>, private val areaMapState: AreaMapState, context: Context): DefaultClusterRenderer<ClusterMarker>(
    context, map, manager
) {

    /**
     * Returning false for every cluster draws each item separately, however close items lie.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ClusterMarker>): Boolean {
        return false
    }

    /**
     * Any state other than the three handled throws while the marker is being built.
     */
    override fun onBeforeClusterItemRendered(item: ClusterMarker, markerOptions: MarkerOptions) {
        markerOptions
            .icon(item.icon)
            .snippet(item.snippet)
            .title(item._title)
            .draggable(item.draggable)
            .alpha(
                (
                        when (areaMapState) {
                            AreaMapState.NoPlan -> 1f
                            is AreaMapState.Show -> 1f
                            is AreaMapState.SetMarker -> 0.5f
                            else -> throw IllegalStateException("AreaMapState without state should not be possible")
                        }
                        )
            )

    }
}
