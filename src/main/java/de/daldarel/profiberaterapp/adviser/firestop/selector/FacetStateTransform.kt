/*
 * Applies a count response to the adviser state and returns the new state. For each parameter
 * entry it copies in the response's facets. Right entries are groups whose Left members get facet
 * values. Left entries are grid states whose enum values are marked selectable from the same
 * facets. It also stores both counts and a freshly built request, and resets the selected page
 * index.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import arrow.core.Either

import de.daldarel.profiberaterapp.adviser.services.AdviceParameter
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseCountResponse

class FacetStateTransform(
	private val firestopAdviseCountResponse: FirestopAdviseCountResponse,
	private val facets: List<AdviceParameter.FirestopAdviseFacet>
) : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

	override fun invoke(state: FirestopAdviserComponent.State): FirestopAdviserComponent.State {
		// The mapping keeps the order and the length of parameterStates, so index-based logic
		// elsewhere still lines up.
		val parameterStates = state.parameterStates.map { parameterStateEither ->
			when (parameterStateEither) {
				is Either.Right -> {
					val groupState = parameterStateEither.value
					// Only Left members are rewritten with facets; Right members are rewrapped
					// unchanged.
					val updatedParameters = groupState.parameters.map { componentEither ->
						when (componentEither) {
							is Either.Right -> Either.Right(componentEither.value)
							is Either.Left -> Either.Left(
								componentEither.value.copy(
									first = componentEither.value.first.copyFacetValues(
										facets = facets
									)
								)
							)
						}
					}
					Either.Right(
						groupState.copy(
							parameters = updatedParameters
						)
					)
				}
				is Either.Left -> {
					val gridState = parameterStateEither.value
					Either.Left(
						gridState.copy(
							parameter = gridState.parameter.setEnumValuesIsSelectable(
								facets = facets
							)
						)
					)
				}
			}
		}
		val adviseCount = firestopAdviseCountResponse.adviseCount
		val pdfCount = firestopAdviseCountResponse.pdfCount
		// Storing the request built from this state lets RequestWithProcessType recognise an
		// identical follow-up request as a duplicate.
		val firestopRequest = state.firestopAdviseRequest()
		return state.copy(
			parameterStates = parameterStates,
			lastSecureParameterStates = run {
				// The snapshot saved is the state before this update, not the newly faceted one.
				// For example, adviseCount 3 saves the incoming states, while adviseCount 0 keeps
				// the earlier snapshot.
				if (firestopAdviseCountResponse.adviseCount > 0) {
					state.parameterStates
				} else {
					state.lastSecureParameterStates
				}
			},
			firestopRequest = firestopRequest,
			adviseCount = adviseCount,
			pdfCount = pdfCount,
			selectedPageIndex = 0
		)
	}
}
