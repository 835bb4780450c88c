/*
 * Picks the gallery pager's own state out of the fragment state; GalleryPagerAttach uses it as the
 * change key for media updates.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent

object GalleryPagerStateKey : (State) -> GalleryPagerComponent.State by { it.galleryState }
