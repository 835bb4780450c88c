/*
 * Returns the gallery sub-state from the fragment state; GalleryPagerInit watches it to decide the
 * frame's visibility.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent

object GalleryPagerStateSelector : (State) -> GalleryPagerComponent.State by { it.galleryState }
