package de.daldarel.profiberaterapp.fischer_connect.ui

/**
 * Default content type of the radio list items: none for every item.
 */
internal object RadioNullKey : (Any?) -> Any? {
    /**
     * Returning null for every item gives all rows one content type, so rows may reuse each
     * other's compositions.
     */
    override fun invoke(item: Any?): Any? = null
}
