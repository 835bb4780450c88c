/*
 * Returns a copy of the state whose fixingAdviceResponse is FixingAdviceResponse(0, 0,
 * emptyList()); every other field keeps its value.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.daldarel.profiberaterapp.adviser.services.FixingAdviceResponse

internal object ClearStateReducer : (State) -> State {
    override fun invoke(state: State) = state.copy(
        fixingAdviceResponse = FixingAdviceResponse(0, 0, emptyList())
    )
}
