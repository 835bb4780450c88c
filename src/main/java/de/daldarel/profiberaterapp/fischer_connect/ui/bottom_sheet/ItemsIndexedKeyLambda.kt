package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

/** Maps a list index to the key given for the item at that index. */
class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws if index is outside items; key may receive a null item.
     */
    override fun invoke(
        index: Int,
    ): Any = key(index, items[index])
}
