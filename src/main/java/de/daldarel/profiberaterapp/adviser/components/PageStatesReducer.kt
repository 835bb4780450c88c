/*
 * Installs one list of page states as the grid states, the group states and the page states at
 * once. It also sets the page indicator count to the list's size, so four pages give a count of 4.
 */
package de.daldarel.profiberaterapp.adviser.components

import arrow.core.Either

internal class PageStatesReducer(
    private val states: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>>
) : (AdviserComponent.State) -> AdviserComponent.State {

    override fun invoke(it: AdviserComponent.State) =
        it.copy(
            gridComponentStates = states,
            groupComponentStates = states,
            pageStates = states,
            adviserPageIndicatorComponent =
            it.adviserPageIndicatorComponent.copy(
                count = states.size
            )
        )
}
