/*
 * Shapes a fixed aspect ratio frame as a square and places the gallery pager component inside it,
 * filling the frame; it runs with the state captured when it is built.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.widget.FrameLayout
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import org.jetbrains.anko.matchParent

internal class GalleryPagerAspectRatioLambda(
  private val state: ProductTechnicalDataFragment.State,
  private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (FixedAspectRatioFrameLayout) -> Unit {

  override fun invoke(thisFixedAspectRatioFrameLayout: FixedAspectRatioFrameLayout) {
    with(thisFixedAspectRatioFrameLayout) {
      aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(1F, 1F)        // 1:1
      // Add the pager only once, and only when there is media to show
      if (childCount == 0 && state.galleryState.media.any()) {
        // Once added, the pager stays even if a later state has no media, since nothing here
        // removes it.
        fluxComponent(galleryPager).layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
      }
    }
  }

}
