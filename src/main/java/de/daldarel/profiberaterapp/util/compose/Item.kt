/*
 * Pairs a title with an Int key; equality compares both fields.
 */
package de.daldarel.profiberaterapp.util.compose

internal data class Item(val title: String, val key: Int)
