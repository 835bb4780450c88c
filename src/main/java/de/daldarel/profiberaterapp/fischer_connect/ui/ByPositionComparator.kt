package de.daldarel.profiberaterapp.fischer_connect.ui

import kotlin.Pair

// Orders (id, position) pairs by their position.
class ByPositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Elements that are not Pairs throw ClassCastException, and compareValues puts null
        // positions first.
        return compareValues(
            (a as Pair<*, Int?>).second,
            (b as Pair<*, Int?>).second
        )
    }
}
