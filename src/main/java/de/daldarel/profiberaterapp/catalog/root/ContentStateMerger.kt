/*
 * Writes a changed content state back into the parent State with copy and leaves every other field
 * as it was.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.State

internal object ContentStateMerger : (State, ContentState) -> State {
    override fun invoke(parent: State, child: ContentState) = parent.copy(contentState = child)
}
