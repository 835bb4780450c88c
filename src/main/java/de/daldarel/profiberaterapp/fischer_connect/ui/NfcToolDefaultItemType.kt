package de.daldarel.profiberaterapp.fischer_connect.ui

/**
 * type for LazyColumn items with no item content type
 */
@Suppress("unused")
object NfcToolDefaultItemType {
    /**
     * Returns null for every item, whatever is passed in.
     */
    operator fun invoke(item: Any?) = null
}
