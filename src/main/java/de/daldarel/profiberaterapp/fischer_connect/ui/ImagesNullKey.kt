package de.daldarel.profiberaterapp.fischer_connect.ui

/**
 * Default content type of the image grid items: none for every item.
 */
internal object ImagesNullKey : (Any?) -> Any? {
    /**
     * Returning null for every item puts all cells in one content type, so the grid may reuse any
     * cell's composition for another.
     */
    override fun invoke(item: Any?): Any? = null
}
