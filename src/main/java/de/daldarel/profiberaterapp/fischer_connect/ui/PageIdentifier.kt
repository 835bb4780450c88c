/*
 * Pairs a page number with a name, compared by value as a data class.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

internal data class PageIdentifier(
    val pageNr: Int,
    val name: String
)
