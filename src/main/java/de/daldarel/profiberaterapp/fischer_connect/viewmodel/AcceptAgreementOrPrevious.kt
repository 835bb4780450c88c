/*
 * Toggles the chart state into or out of the agreement prompt: an agreement state unwraps, any
 * other gets wrapped.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel.State

private object AcceptAgreementOrPrevious : (State) -> State {
    override fun invoke(current: State): State =
        when (current) {
            is State.AcceptDataProcessingAgreement -> current.previousState

            else -> State.AcceptDataProcessingAgreement(current)
        }
}
