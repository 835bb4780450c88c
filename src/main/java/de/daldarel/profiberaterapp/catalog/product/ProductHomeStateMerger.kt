/*
 * Puts the gallery pager's state into the parent state by copying the parent and replacing all of
 * galleryState with the child's.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent

internal object ProductHomeStateMerger :
    (ProductHomeComponent.State, GalleryPagerComponent.State) -> ProductHomeComponent.State {

    override fun invoke(parent: ProductHomeComponent.State, child: GalleryPagerComponent.State) =
        parent.copy(galleryState = child)
}
