package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent

/**
 * The child state is read directly from galleryState.
 */
internal object GalleryPagerStateSelector : (ProductAssemblyFragment.State) -> GalleryPagerComponent.State {
    override fun invoke(state: ProductAssemblyFragment.State) = state.galleryState
}
