/*
 * Removes the stored cancellation source only if it equals this one; any other stored source stays
 * in place.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.CancellationTokenSource

class ClearCancelUpdate(private val cancellation: CancellationTokenSource) :
    (AdviserComponent.State) -> AdviserComponent.State {
    override fun invoke(state: AdviserComponent.State) =
        state.copy(cancelUpdate = if (cancellation == state.cancelUpdate) null else state.cancelUpdate)
}
