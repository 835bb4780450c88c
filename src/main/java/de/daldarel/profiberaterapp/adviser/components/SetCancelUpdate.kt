/*
 * Stores the given cancellation source in the state, replacing whatever source was there before.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.CancellationTokenSource

class SetCancelUpdate(private val cancellation: CancellationTokenSource) :
    (AdviserComponent.State) -> AdviserComponent.State {
    override fun invoke(state: AdviserComponent.State) = state.copy(cancelUpdate = cancellation)
}
