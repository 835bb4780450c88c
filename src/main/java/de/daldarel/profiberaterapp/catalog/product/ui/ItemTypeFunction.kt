package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem

private class ItemTypeFunction(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Throws ClassCastException if the item at i is not a DisplayItem.
        val item = items[i] as DisplayItem
        // All display items share a single content type
        return 1
    }
}
