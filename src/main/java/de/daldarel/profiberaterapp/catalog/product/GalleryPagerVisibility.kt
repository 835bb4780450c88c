/*
 * Sets the gallery frame's visibility from whether the gallery state holds any media. An empty
 * media list yields whatever the toVisibility extension maps false to.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import kotlin.Unit
import kotlin.collections.any
import de.pelnora.common.util.extensions.toVisibility

object GalleryPagerVisibility : (FixedAspectRatioFrameLayout, GalleryPagerComponent.State) -> Unit by { galleryStateView, galleryState ->
    galleryStateView.visibility = galleryState.media.any().toVisibility()
}
