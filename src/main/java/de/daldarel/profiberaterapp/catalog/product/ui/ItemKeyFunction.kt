/*
 * Turns an item-based key lambda into a lookup by list index.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

private class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
