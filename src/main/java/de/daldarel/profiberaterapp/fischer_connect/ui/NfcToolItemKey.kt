package de.daldarel.profiberaterapp.fischer_connect.ui

/**
 * Maps a list index to key of the item there.
 */
class NfcToolItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) {
    operator fun invoke(index: Int) = key(items[index])
}
