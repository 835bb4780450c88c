/*
 * Toggles the agreement prompt: other states get wrapped and an agreement state unwraps, so Edit
 * becomes AcceptDataProcessingAgreement(Edit), then Edit again.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

object ToAcceptAgreement : (current: State) -> State {
    override fun invoke(current: State): State = when (current) {
        is State.AcceptDataProcessingAgreement -> current.previousState
        else -> State.AcceptDataProcessingAgreement(current)
    }
}
