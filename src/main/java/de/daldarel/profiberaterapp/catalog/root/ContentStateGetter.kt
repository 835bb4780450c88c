/*
 * Extracts the content slice of the catalog root State so the content component can work on it
 * alone.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.State

internal object ContentStateGetter : (State) -> ContentState {
    override fun invoke(state: State): ContentState = state.contentState
}
