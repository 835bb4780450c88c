package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

/**
 * Every row gets a null content type, so no rows are grouped by type.
 */
class ItemsIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_EXPRESSION")
        items[index] /* read only so that an invalid index fails here */
        return null /* not use contentType */
    }
}
