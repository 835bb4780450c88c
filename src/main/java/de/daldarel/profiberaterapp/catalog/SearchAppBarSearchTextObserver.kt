/*
 * Search-text callback that discards every SearchText it receives and returns Unit.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.util.compose.SearchText

private object SearchAppBarSearchTextObserver : (SearchText) -> Unit {
    override fun invoke(searchText: SearchText) = Unit
}
