/*
 * Decides whether two result list items stand for the same entry, matching by product ids rather
 * than by full content.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

// Two list items count as the same entry when they show the same product ids.
object ListItemEquality: (FirestopSearchResultComponent.ListItem, FirestopSearchResultComponent.ListItem) -> Boolean {

    override fun invoke( item: FirestopSearchResultComponent.ListItem, item2: FirestopSearchResultComponent.ListItem): Boolean {
        // The same reference or an equal value returns true before any id comparison is made.
        return if (item === item2 || item == item2) true else {
            // Any other item type, or two items of different types, counts as different unless the
            // check above already matched.
            when (item) {
                is FirestopSearchResultComponent.ListItem.CategoryCell -> {
                    if (item2 is FirestopSearchResultComponent.ListItem.CategoryCell)
                        item.product.id == item2.product.id
                    else false
                }
                is FirestopSearchResultComponent.ListItem.ProductBundleCell -> {
                    if (item2 is FirestopSearchResultComponent.ListItem.ProductBundleCell)  {
                        // Bundles match only when they hold the same number of products and the
                        // ids agree position by position. For example, [a, b] against [b, a] is
                        // false. Checking the size first keeps the indexed lookup into
                        // item2.products in range.
                        var deep = item.products.size == item2.products.size
                        deep = deep && item.products.withIndex().all { it.value.id == item2.products[it.index].id }
                        deep
                    } else false
                }
                else -> false
            }
        }
    }

}
