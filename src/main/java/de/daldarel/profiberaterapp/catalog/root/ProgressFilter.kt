/*
 * Reports whether the content state is marked in progress, for use as a state predicate.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState

internal object ProgressFilter : (ContentState) -> Boolean {
    override fun invoke(state: ContentState) = state.inProgress
}
