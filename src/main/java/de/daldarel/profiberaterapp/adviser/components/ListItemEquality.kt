package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserSearchResultComponent.ListItem

// Items are the same when they are equal or when they show the same products
internal object ListItemEquality : (ListItem?, ListItem?) -> Boolean {
  override fun invoke(oldItem: ListItem?, newItem: ListItem?): Boolean =
    oldItem == newItem || when {
      oldItem is ListItem.CategoryCell && newItem is ListItem.CategoryCell ->
        oldItem.product.id == newItem.product.id
      // Bundles match only with the same product ids in the same order; a reordered bundle counts
      // as a different item.
      oldItem is ListItem.ProductBundleCell && newItem is ListItem.ProductBundleCell ->
        oldItem.products.size == newItem.products.size && oldItem.products
          .withIndex().all { (index, product) -> product.id == newItem.products[index].id }
      else -> false
    }
}
