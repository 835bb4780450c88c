package de.daldarel.profiberaterapp.fischer_connect.ui

private object TabIndexRangeMapper : (List<Int>) -> IntRange {
    /**
     * The range excludes the last element, so [2, 5, 9] gives 2..8. An empty list throws.
     */
    override fun invoke(it: List<Int>): IntRange = it.first() until it.last()
}
