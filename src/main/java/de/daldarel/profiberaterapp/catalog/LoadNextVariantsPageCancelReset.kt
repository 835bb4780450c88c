/*
 * Reducer that clears the state's cancellation handle after a next-page variant load, but only
 * while this load still owns it.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource

internal class LoadNextVariantsPageCancelReset(
        private val cancellation: CancellationTokenSource):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // If another request has installed a different source, the state is returned unchanged.
        return if (state.cancellation == cancellation)
            state.copy(cancellation = null)
        else state
    }
}
