/*
 * An inline value class keeps this Int from mixing with other Ints.
 */
package de.daldarel.profiberaterapp.util.compose

@JvmInline
value class FullyFirstVisibleItem(val value: Int)
