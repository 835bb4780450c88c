/*
 * Sublist by inclusive range: 1..3 takes indices 1, 2 and 3.
 */
package de.daldarel.profiberaterapp.util

import kotlin.ranges.IntRange

inline fun <T> List<T>.subList(range: IntRange): List<T> = subList(range.first, range.last + 1)
