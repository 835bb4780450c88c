/*
 * Reducer that replaces only the gallery's current index with the captured Index value and copies
 * the rest of the state unchanged.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.compose.gallery.Index

internal class ProductHomeIndexStateUpdater(private val index: Index) :
    (ProductHomeComponent.State) -> ProductHomeComponent.State {
    override fun invoke(state: ProductHomeComponent.State) = state.copy(
        galleryState = state.galleryState.copy(currentIndex = index.value)
    )
}
