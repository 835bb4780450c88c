package de.daldarel.profiberaterapp.main

import de.daldarel.profiberaterapp.util.ListItem

/**
 * A list item is considered equal to another existing list item if they both have the same title.
 */
object ListItemTitleComparator : (ListItem?, ListItem?) -> Boolean {
    override fun invoke(first: ListItem?, second: ListItem?): Boolean {
        // Two null items, or items whose titles are both null, also count as equal.
        return first?.title == second?.title
    }
}
