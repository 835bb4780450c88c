/*
 * Turns a key lambda of index and item into a lookup by index alone.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

private class ItemIndexKeyFunction(
    private val key: (index: Int, item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(i, items[i])
}
