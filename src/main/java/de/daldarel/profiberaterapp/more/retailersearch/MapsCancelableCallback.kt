/*
 * Camera animation callback: when an animation completes, it asks the maps component for the map
 * asynchronously and hands it to ClusterResetMapAction, which resets the zoom limits and
 * reclusters.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.util.flux.FluxChildComponent
import kotlin.jvm.internal.Ref

class MapsCancelableCallback(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>,
    private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>?>
) : GoogleMap.CancelableCallback {
  override fun onFinish() {
    mapsComponent.dispatch(MapsComponent.Action.GetMapAsync(ClusterResetMapAction(clusterManager)))
  }
  /**
   * A cancelled animation dispatches nothing, so no reclustering happens.
   */
  override fun onCancel() = Unit
}
