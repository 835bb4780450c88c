/*
 * Sets up the product gallery frame. It fixes the frame at 16:9, mounts the gallery pager child
 * component inside it, and attaches it with GalleryPagerAttach. It then stretches the pager to
 * fill the frame and ties the frame's visibility to the gallery state. The same render context and
 * pager instance go to both the attach step and the visibility listener.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import android.widget.FrameLayout
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import kotlin.Unit
import org.jetbrains.anko.matchParent

class GalleryPagerInit(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val context: RenderContext<Unit, State, Action>
) : (FixedAspectRatioFrameLayout) -> Unit
{
    override fun invoke(galleryFrame: FixedAspectRatioFrameLayout)
    {
        // Gallery is shown in a 16:9 frame.
        galleryFrame.aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(16F, 9F)

        // GalleryPagerAttach gets the same galleryPager that is mounted here, so media updates
        // reach the component that owns this view.
        val pagerView: View = galleryFrame.fluxComponent(galleryPager, GalleryPagerAttach(context, galleryPager))
        // Replaces the pager view's layout params so it fills the whole 16:9 frame.
        pagerView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        // Hides or shows the whole frame whenever the gallery state changes; see
        // GalleryPagerVisibility.
        context.onStateValueChanged(galleryFrame, GalleryPagerStateSelector, GalleryPagerVisibility)
    }
}
