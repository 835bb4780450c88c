/*
 * Reducer that clears the cancellation source in the dialog state, but only when that source
 * equals the one this instance was built with. A state holding a different source, or none, comes
 * back unchanged, so a source that has since been replaced stays in place.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import bolts.CancellationTokenSource

internal class CancellationStateReset(
    private val cancellation: CancellationTokenSource
) : (RetailerFilterDialog.State) -> RetailerFilterDialog.State {
    override fun invoke(s: RetailerFilterDialog.State): RetailerFilterDialog.State {
        return if (s.cancellation == cancellation) {
            s.copy(cancellation = null)
        } else {
            s
        }
    }
}
