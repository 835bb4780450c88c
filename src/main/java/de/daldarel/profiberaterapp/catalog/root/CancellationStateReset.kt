package de.daldarel.profiberaterapp.catalog.root

import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState

/**
 * Clears the cancellation of the state, but only if it is still the one of this load.
 */
internal class CancellationStateReset(
        private val cancellation: CancellationTokenSource
) : (ContentState) -> ContentState {

    override fun invoke(state: ContentState): ContentState {
        return when {
            // If a newer load stored its own source in the meantime, it keeps it; only this load's
            // source is cleared.
            cancellation == state.cancellation -> state.copy(cancellation = null)
            else -> state
        }
    }

}
