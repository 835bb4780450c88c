/*
 * Configures the retailer RecyclerView with a linear layout manager, an item decoration and a
 * RetailerAdapter whose marked items go to RetailerMarkHandler. It also creates the SmoothScroller
 * and stores it in a shared Ref. Finally it registers the recycler for state changes, so its
 * visibility follows the cancellation rule.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.maps.android.clustering.ClusterManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class RetailerRecyclerSetup(private val renderContext: RenderContext,
                            private val smoothScroller: Ref.ObjectRef<SmoothScroller>,
                            private val mapsComponent: FluxChildComponent,
                            private val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>>) : (_RecyclerView) -> Unit {
	override fun invoke(recyclerView: _RecyclerView) {
		recyclerView.layoutManager = LinearLayoutManager(renderContext.ctx)
		// Because the scroller is written into the Ref, other holders of the same Ref see it only
		// after this setup has run.
		smoothScroller.element = SmoothScroller(renderContext.ctx)
		recyclerView.adapter = RetailerAdapter(RetailerMarkHandler(renderContext, this.mapsComponent, clusterManager))
		recyclerView.addItemDecoration(RetailerItemDecoration(renderContext.ctx))

		// This is registered after the adapter and decoration are in place; on state changes,
		// RecyclerCancellationVisibility recomputes the list's visibility.
		renderContext.onStateChanged(recyclerView, RecyclerCancellationVisibility)
	}
}
