/*
 * Builds a marker's info window and at the same time syncs the list and the camera with the tapped
 * retailer. getInfoWindow returns null, so the map keeps its default frame and calls
 * getInfoContents. That method finds the retailer by coordinates, scrolls the list to it, zooms
 * in, then builds the view from InfoWindowComponent. The list, cluster manager and scroller are
 * shared mutable references that other code can fill in.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoContext

class RetailerInfoWindowAdapter(
    private val matchingRetailer: List<MatchingRetailer>,
    private val executionContext: ExecutionContext,
    private val googleMap: GoogleMap,
    private val recyclerView: Ref.ObjectRef<RecyclerView?>,
    private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>?>,
    private val smoothScroller: Ref.ObjectRef<RecyclerView.SmoothScroller?>
) : GoogleMap.InfoWindowAdapter {
  override fun getInfoWindow(marker: Marker): View? = null
  override fun getInfoContents(marker: Marker): View {
    // Anchors the window at the horizontal centre, 20% down from the top of the marker icon.
    marker.setInfoWindowAnchor(0.5f, 0.2f)
    // Scroll the list to the retailer at the marker's position and zoom in on it
    matchingRetailer.find {
      // The match needs exact LatLng equality; if no location equals the marker position, there is
      // no scroll and no zoom.
      it.retailer.address.location().toLatLng() == marker.position
    }?.also {
      executionContext.scrollToListEntry(recyclerView, clusterManager, smoothScroller, matchingRetailer, it)
      // Centres on the marker at zoom level 16.
      googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 16f))
    }
    val component = InfoWindowComponent(marker)
    // requireContext throws IllegalStateException if the fragment is not attached when the window
    // is built.
    return component.createView(AnkoContext.create((executionContext.args as RetailerSearchFragment.ExecuteArgs<*>).fragment.requireContext()))
  }
}
