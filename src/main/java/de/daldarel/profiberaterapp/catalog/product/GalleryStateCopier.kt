/*
 * Merges a new gallery pager state into the screen state by copying the parent with galleryState
 * replaced and other fields kept.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent

internal object GalleryStateCopier : (ProductTechnicalDataFragment.State, GalleryPagerComponent.State) -> ProductTechnicalDataFragment.State {
    override fun invoke(parent: ProductTechnicalDataFragment.State, child: GalleryPagerComponent.State): ProductTechnicalDataFragment.State {
        return parent.copy(galleryState = child)
    }
}
