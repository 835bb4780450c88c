/*
 * Returns a new state in which the first parameter entry whose choice equals the action's choice
 * has its second half replaced by the action's parameter and value. That second half is cleared to
 * null when the action has no parameter. The list is copied first, so the incoming state is never
 * mutated.
 */
package de.daldarel.profiberaterapp.adviser.components

import arrow.core.Either
import arrow.core.constant
import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import de.pelnora.common.util.extensions.rightValueOrNull

class SelectChoiceReducer(private val action: AdviserGroupComponent.Action) : (AdviserGroupComponent.State) -> AdviserGroupComponent.State {
    override fun invoke(state: AdviserGroupComponent.State): AdviserGroupComponent.State {
        val newParams = state.parameters.toMutableList()
        // The cast throws for any other action kind; ActionDispatch only builds this reducer for
        // SelectChoice.
        with(action as AdviserGroupComponent.Action.SelectChoice) {
            // Only right-hand entries can hold a choice; left entries never match
            val choicePos = newParams.indexOfFirst { it.fold(constant(false)) { pair -> pair.first == choice } }
            // indexOfFirst yields -1 when no entry matches, which this check skips.
            if (choicePos in 0..(newParams.size - 1)) {
                // Only Right entries can match, so the !! holds here.
                newParams[choicePos] = newParams[choicePos].rightValueOrNull!!.copy(
                    second = parameter?.let { GroupOrStepPair(it, parameterValue) }
                ).let { Either.Right(it) }
            }
        }
        return state.copy(parameters = newParams)
    }
}
