package de.daldarel.profiberaterapp.fischer_connect.ui

/**
 * Maps a grid index to the key of the item at that index.
 */
internal class ImagesItemKey constructor(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * index must be within items. The key lambda must give distinct keys, because a lazy grid
     * rejects duplicates.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
