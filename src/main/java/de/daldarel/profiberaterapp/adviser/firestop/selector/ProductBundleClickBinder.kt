/*
 * Sets a click listener on a bundle row layout. The listener passes all of the bundle's product
 * ids, in order, together with its use cases to the bundle-click callback.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase

import org.jetbrains.anko._LinearLayout

internal class ProductBundleClickBinder(
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
): (_LinearLayout, FirestopSearchResultComponent.ListItem.ProductBundleCell?) -> Unit {

    override fun invoke(layout: _LinearLayout, item: FirestopSearchResultComponent.ListItem.ProductBundleCell?) {
        item.apply {
            // A null item leaves whatever listener the layout already had.
            this ?: return@apply

            layout.setOnClickListener {
                // The ids are mapped when the row is clicked, from the item captured when the
                // listener was bound, and the Int? argument is null.
                onProductBundleCellClick(this.products.map { it.id }, this.useCases, null)
            }
        }
    }

}
