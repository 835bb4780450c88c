/*
 * Returns a copy of the state whose parameter list has been updated by setIsSelected with the
 * action's parameter and value.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.adapter.setIsSelected

class SelectParameterReducer(private val action: AdviserGroupComponent.Action) : (AdviserGroupComponent.State) -> AdviserGroupComponent.State {
    override fun invoke(state: AdviserGroupComponent.State): AdviserGroupComponent.State {
        val newParams = state.parameters.toMutableList()
        // The cast throws for any other action kind; ActionDispatch only builds this reducer for
        // SelectParameter.
        with(action as AdviserGroupComponent.Action.SelectParameter) {
            newParams.setIsSelected(parameter, parameterValue)
        }
        return state.copy(parameters = newParams)
    }
}
