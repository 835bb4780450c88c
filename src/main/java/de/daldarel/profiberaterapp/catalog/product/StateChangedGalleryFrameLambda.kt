/*
 * Runs on a state change for the gallery frame: adds a square frame holding the gallery pager,
 * with width matching the parent, height wrapping content and a 30 dip bottom margin, then sets
 * the outer frame's visibility from whether the state holds media.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.widget.FrameLayout
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

internal class StateChangedGalleryFrameLambda(
  private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (_FrameLayout, ProductTechnicalDataFragment.State) -> Unit {
  override fun invoke(thisOnStateChanged: _FrameLayout, state: ProductTechnicalDataFragment.State) {
    with(thisOnStateChanged) {
      val galleryFrame = fixedAspectRatioFrameLayout { GalleryPagerAspectRatioLambda(state, galleryPager).invoke(this) }
      with(galleryFrame) {
        layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
          bottomMargin = thisOnStateChanged.context.dip(30)
        }
      }
      // Visibility is recomputed on every call, so the frame follows the media list in both
      // directions.
      thisOnStateChanged.visibility = (!state.galleryState.media.isEmpty()).toVisibility()
    }
  }
}
