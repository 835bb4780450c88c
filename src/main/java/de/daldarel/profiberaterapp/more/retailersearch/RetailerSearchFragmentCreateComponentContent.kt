/*
 * Produces the screen's root view by wrapping a
 * RetailerSearchFragmentCreateComponentNavigationLayout builder in a navigation item frame layout.
 * The same Ref holders are passed through unchanged, so the RecyclerView the builder creates
 * becomes visible to any other code that holds those same Ref instances.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.maps.android.clustering.ClusterManager

import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Ref

internal class RetailerSearchFragmentCreateComponentContent(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>,
    private val recyclerView: Ref.ObjectRef<RecyclerView>,
    val smoothScroller: Ref.ObjectRef<LinearSmoothScroller>,
    val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>>
) : (RenderContext) -> View {
    /**
     * Each call creates a fresh builder tied to the render context it was given.
     */
    override fun invoke(renderContext: RenderContext) =
        renderContext.navigationItemFrameLayout(
            RetailerSearchFragmentCreateComponentNavigationLayout(mapsComponent, renderContext, recyclerView, smoothScroller, clusterManager)
        )
}
