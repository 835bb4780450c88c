/*
 * Makes a whole bundle row clickable. A click sends the ids of all the bundle's products, in
 * order, together with 0 to the callback.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserSearchResultComponent.ListItem

import org.jetbrains.anko._LinearLayout

internal class ProductBundleCellUpdater(
  private val onProductBundleCellClick: (List<String>, Int) -> Unit
) : (_LinearLayout, ListItem.ProductBundleCell?) -> Unit {

  override fun invoke(layout: _LinearLayout, cell: ListItem.ProductBundleCell?) {
    // A null cell leaves any earlier listener in place.
    cell ?: return
    layout.setOnClickListener {
      onProductBundleCellClick(
        cell.products.map { product -> product.id },
        0
      )
    }
  }
}
