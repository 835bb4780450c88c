/*
 * Handles marking a retailer from the list: it dispatches MarkRetailer with the whole list and the
 * chosen retailer, then asks the maps component for the map and runs MarkedRetailerMapSetup on it.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

internal class RetailerMarkHandler(private val renderContext: RenderContext,
                          private val mapsComponent: FluxChildComponent,
                          private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>>) : (List<MatchingRetailer>, MatchingRetailer) -> Unit {
	override fun invoke(retailers: List<MatchingRetailer>, markedRetailer: MatchingRetailer) {
		// The map request is chained with continueWith, so it starts only after the dispatch's
		// result completes. The same cluster manager Ref is passed along, not its current value.
		renderContext.dispatch(RetailerSearchFragment.Action.MarkRetailer(retailers, markedRetailer)).continueWith {
			mapsComponent.dispatch(MapsComponent.Action.GetMapAsync(
					MarkedRetailerMapSetup(markedRetailer, clusterManager)))
		}
	}
}
