package de.daldarel.profiberaterapp.fischer_connect.ui

/**
 * Maps a grid index to the content type of the item at that index.
 */
internal class ImagesContentType constructor(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Items that return equal content types may share compositions. index must be within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])

}
