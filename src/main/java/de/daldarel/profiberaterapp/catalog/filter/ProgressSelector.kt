/*
 * Returns the state's progress pair unchanged, including null, to renderers that take only that
 * slice, such as ProgressAlphaUpdate.
 */
package de.daldarel.profiberaterapp.catalog.filter

import bolts.CancellationTokenSource

internal object ProgressSelector : (FilterDialog.State) -> Pair<Boolean, CancellationTokenSource>? {
    override fun invoke(state: FilterDialog.State): Pair<Boolean, CancellationTokenSource>? {
        return state.progress
    }
}
