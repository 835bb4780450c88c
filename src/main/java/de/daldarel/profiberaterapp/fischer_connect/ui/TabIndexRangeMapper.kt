/*
 * Builds a range from the first index up to, but excluding, the last one: for example, [2, 5, 7]
 * gives 2..6. An empty list throws NoSuchElementException.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private object TabIndexRangeMapper : (List<Int>) -> IntRange {
    override fun invoke(indices: List<Int>): IntRange = indices.first() until indices.last()
}
