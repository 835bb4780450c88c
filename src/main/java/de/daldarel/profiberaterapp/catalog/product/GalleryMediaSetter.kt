/*
 * Callback that ignores the view and pushes the given gallery state's media into the child pager
 * as a SetMedia action, so the pager shows what the parent state holds.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxChildComponent

/**
 * Pushes the media of the parent's gallery state into the [GalleryPagerComponent].
 */
internal class GalleryMediaSetter(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (View, GalleryPagerComponent.State) -> Unit {
    override fun invoke(view: View, galleryState: GalleryPagerComponent.State) {
        galleryPager.dispatch(GalleryPagerComponent.Action.SetMedia(galleryState.media))
    }
}
