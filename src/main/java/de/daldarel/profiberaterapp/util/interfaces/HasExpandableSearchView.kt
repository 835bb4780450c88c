/*
 * Lets callers tell an implementer to expand or collapse its search view.
 */
package de.daldarel.profiberaterapp.util.interfaces

interface HasExpandableSearchView {
    fun setSearchViewExpandState(isExpanded: Boolean)
}
