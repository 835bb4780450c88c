package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

// Looks the item up, but no item has a content type.
class IndexedItemTypeFunction<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Out-of-range indexes still throw even though the result is always null.
     */
    override fun invoke(index: Int): Any? =
        items[index].let { null }
}
