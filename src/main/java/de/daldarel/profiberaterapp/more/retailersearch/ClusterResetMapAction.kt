/*
 * Map callback that lifts any min and max zoom limits on the map and then reclusters the retailer
 * markers.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import kotlin.jvm.internal.Ref

internal class ClusterResetMapAction(
    private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>?>
) : (GoogleMap) -> Unit {
  override fun invoke(googleMap: GoogleMap) {
    googleMap.resetMinMaxZoomPreference()
    // The manager sits in a shared mutable reference and may still be null, in which case only the
    // zoom reset happens.
    clusterManager.element?.cluster()
  }
}
