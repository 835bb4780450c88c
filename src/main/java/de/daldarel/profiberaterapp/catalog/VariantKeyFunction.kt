/*
 * Adapts a key function that takes an index and an item to one that takes only the index, looking
 * the item up in the list.
 */
package de.daldarel.profiberaterapp.catalog

class VariantKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
