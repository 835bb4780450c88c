/*
 * Toggles the agreement prompt: a prompt state unwraps to its previousState, and any other state
 * is wrapped as that prompt's previousState.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private val AcceptAgreementOrPrevious: (State) -> State = {
    when (it) {
        is State.AcceptDataProcessingAgreement -> it.previousState
        else -> State.AcceptDataProcessingAgreement(previousState = it)
    }
}
