/*
 * Builds the adviser request for an email contact from the adviser state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.AdviserRequest

object ContactByEmailRequestMapper : (FirestopAdviserComponent.State) -> AdviserRequest {

    /**
     * Tags the current firestop request with the process's request name as its type id.
     */
    override fun invoke(state: FirestopAdviserComponent.State) = state.firestopRequest
            .requestWithFirestopTypeId(state.firestopProcess.requestName)
}
