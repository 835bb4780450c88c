/*
 * Stateless selector that returns the gallery slice of the fragment state; it is paired with
 * GalleryMediaSetter so the pager reacts when that slice changes.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent

/**
 * [GalleryPagerComponent] specific state selector implementation.
 */
internal object GalleryStateSelector : (ProductAssemblyFragment.State) -> GalleryPagerComponent.State {
    override fun invoke(state: ProductAssemblyFragment.State): GalleryPagerComponent.State =
        state.galleryState
}
