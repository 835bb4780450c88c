/*
 * Adapts a key function of (index, item) into the index-only lambda a lazy list expects, by
 * looking up items[index].
 */
package de.daldarel.profiberaterapp.catalog.product.ui

class ShowPortraitOrientationItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
