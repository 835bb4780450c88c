/*
 * Pairs a page number with a name, and data class equality compares both.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

internal data class PageIdentifier(val pageNr: Int, val name: String)
