/*
 * Draws the retailer markers and clusters on the map. A single retailer gets the marker icon
 * carried in the fragment's execute arguments, while a cluster is drawn in a fixed colour
 * resource.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent

class RetailerClusterRenderer(
    context: Context,
    map: GoogleMap,
    manager: ClusterManager<MatchingRetailer>,
    private val executionContext: ExecutionContext,
    private val mapsComponent: FluxChildComponent<*>
) : DefaultClusterRenderer<MatchingRetailer>(context, map, manager) {

  /**
   * The cast expects executionContext.args to be the fragment's ExecuteArgs; any other type throws
   * ClassCastException here.
   */
  override fun onClusterItemRendered(clusterItem: MatchingRetailer, marker: Marker) =
      marker.setIcon((executionContext.args as RetailerSearchFragment.ExecuteArgs<*>).marker)

  /**
   * Cluster size is ignored, so every cluster uses the same colour, resolved through the maps
   * component view's context.
   */
  override fun getColor(clusterSize: Int) = ContextCompat.getColor(mapsComponent.view.context, R.color.colorFischerRed)
}
