/*
 * Folds the gallery pager's state into the assembly fragment's state by copying the parent with
 * only galleryState replaced.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent

internal object GalleryPagerStateReducer :
    (ProductAssemblyFragment.State, GalleryPagerComponent.State) -> ProductAssemblyFragment.State {
    override fun invoke(parent: ProductAssemblyFragment.State, child: GalleryPagerComponent.State) =
        parent.copy(galleryState = child)
}
