/*
 * Builds the outgoing advice request from the state and adds a "type" entry holding the process's
 * requestName.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.AdviceRequest

object RequestWithProcessType : (FirestopAdviserComponent.State) -> AdviceRequest {

	override fun invoke(state: FirestopAdviserComponent.State): AdviceRequest {
		val request = state.firestopAdviseRequest()
		// The exception signals that this exact request is already recorded as firestopRequest.
		if (state.firestopRequest == request) {
			throw Exception("Cancel duplicate request.")
		}
		val map = request.map.toMutableMap()
		map["type"] = state.firestopProcess.requestName
		return request.copy(map = map)
	}
}
