/*
 * Recomputes which group pages are visible, counts them and flags whether visibility changed. The
 * count sets visiblePageCount and the page count of the indicator copied from outerState. Grid
 * (Left) entries pass through unchanged and are not counted.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import arrow.core.Either

class VisibleGroupsTransform(
	private val outerState: FirestopAdviserComponent.State
) : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

	override fun invoke(state: FirestopAdviserComponent.State): FirestopAdviserComponent.State {
		var visibleCount = 0
		var isChanged = false
		val parameterStates = state.parameterStates.mapIndexed { index, stateEither ->
			val newState = when (stateEither) {
				is Either.Right -> {

					val groupState = stateEither.value

					// Groups 3 and 4 are hidden for rain screen requests
					val visible: Boolean
					// Only these two indices depend on the request values; every other group is
					// visible.
					if (index == 3 || index == 4) {
						visible = !state.firestopRequest.map.containsValue("RAIN_SCREEN")
						// Once a change is seen, isChanged stays true. For example, if group 3
						// flips and group 4 does not, the result is still true.
						if (!isChanged) {
							isChanged = groupState.isVisible != visible
						}
					} else {
						visible = true
					}
					if (visible) {
						visibleCount++
					}
					Either.Right(
						groupState.copy(
							isVisible = visible
						)
					)
				}
				is Either.Left -> {
					stateEither
				}
			}
			newState
		}
		// Example: five group entries with "RAIN_SCREEN" among the request values give a
		// visibleCount of 3.
		return state.copy(
			parameterStates = parameterStates,
			adviserPageIndicatorComponent = outerState.adviserPageIndicatorComponent.copy(
				pageCount = visibleCount
			),
			visiblePageCount = visibleCount,
			visiblePagesChanged = isChanged
		)
	}
}
