/*
 * Turns an (index, item) key lambda into an index-only function by fetching items[index] first.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

class IndexedItemKeyFunction<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
