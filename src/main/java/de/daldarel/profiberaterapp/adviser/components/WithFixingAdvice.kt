/*
 * Copies the state with fixingAdviceResponse set to the response given at construction, and all
 * other fields unchanged. TransformWithFixingAdvice applies it through the store.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.daldarel.profiberaterapp.adviser.services.FixingAdviceResponse

internal class WithFixingAdvice(private val fixingAdviceResponse: FixingAdviceResponse) : (State) -> State {
    override fun invoke(state: State) = state.copy(
        fixingAdviceResponse = fixingAdviceResponse
    )
}
