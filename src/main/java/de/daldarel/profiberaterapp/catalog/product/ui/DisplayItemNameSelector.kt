/*
 * Takes an index and a display item, ignores the index and returns the item's name.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem

internal object DisplayItemNameSelector : (Int, DisplayItem) -> Any? {
    override fun invoke(index: Int, displayItem: DisplayItem): Any? = displayItem.name
}
