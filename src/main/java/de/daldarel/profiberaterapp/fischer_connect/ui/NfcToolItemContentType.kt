/*
 * Maps a list index to contentType of the item there.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

class NfcToolItemContentType(private val contentType: (Any?) -> Any, private val items: List<Any?>) {
    operator fun invoke(index: Int) = contentType(items[index])
}
