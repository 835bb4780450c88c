package de.daldarel.profiberaterapp.catalog.category

import bolts.CancellationTokenSource

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState

/**
 * Function class clearing a cancellation of the content state
 *
 * @see ContentState
 * @see CancellationTokenSource
 */
class CancellationClearer(private val cancellation: CancellationTokenSource)
    :Function1<ContentState, ContentState> {

    /**
     * Clears the cancellation only while it still equals the one this clearer was built with, so a
     * newer cancellation stays.
     */
    override fun invoke(state: ContentState) = state.copy(
                cancellation = if (state.cancellation == cancellation)
                    null
                else
                    state.cancellation)

    // Clears the cancellation only if the state still holds the one that belongs to this load.
    operator fun invoke(state: de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State): de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State =
        if (cancellation == state.cancellation) { state.copy(cancellation = null) } else { state }
}
