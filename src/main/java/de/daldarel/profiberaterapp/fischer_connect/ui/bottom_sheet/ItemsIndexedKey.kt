/*
 * Maps a list index to a key by passing that index and its item to the key function.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

class ItemsIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
