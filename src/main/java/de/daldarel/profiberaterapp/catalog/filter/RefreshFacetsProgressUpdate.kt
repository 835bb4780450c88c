/*
 * Drops progress whose token source matches. For example, a refresh owning source A turns (x, A)
 * into null but leaves (x, B) as it is.
 */
package de.daldarel.profiberaterapp.catalog.filter

import bolts.CancellationTokenSource

private class RefreshFacetsProgressUpdate(private val cancellation: CancellationTokenSource)
    : Function1<FilterDialog.State, FilterDialog.State>
{
    override fun invoke(state: FilterDialog.State): FilterDialog.State
    {
        return state.copy(
                progress = when (state.progress?.second) {
                    cancellation -> null
                    else -> state.progress
                })
    }
}
