package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.State

/**
 * Kehrt zum vorherigen Zustand zurück oder lädt die Daten ab der ersten Position neu.
 */
fun State.restorePreviousState(state: State): State {
    // Only these two states wrap a previous state; any other state triggers a reload.
    return when (state) {
        is State.AcceptDataProcessingAgreement -> state.previousState
        is State.InvalidatedAccessToken -> state.previousState
        else -> {
            // Copies the receiver's data, not the argument's.
            val data = data.copy(
                scrollPosition = ScrollPosition.FirstPosition,
            )

            State.Load(data)
        }
    }
}
