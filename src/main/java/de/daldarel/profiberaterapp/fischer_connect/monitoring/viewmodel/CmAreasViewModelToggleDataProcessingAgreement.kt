package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.State

/**
 * Wechselt in [State.AcceptDataProcessingAgreement] oder kehrt von dort zum vorherigen Zustand zurück.
 */
fun toggleDataProcessingAgreement(state: State): State {
    // Calling this twice returns the original state, because the wrapped state is kept unchanged.
    return if (state is State.AcceptDataProcessingAgreement) {
        state.previousState
    } else {
        State.AcceptDataProcessingAgreement(state)
    }
}
