/*
 * Selects this step's parameter from calculator state by looking up its id in the state's
 * calculator step; a step that is not a Parameter makes the cast throw.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

internal class EnumValueParameterLookup(
    private val step: GroupOrStep
) : (CalculatorFragment.State) -> GroupOrStep.Step.Parameter? {

    override fun invoke(state: CalculatorFragment.State): GroupOrStep.Step.Parameter? {
        return state.calculatorStep.findParameterById((step as GroupOrStep.Step.Parameter).id)
    }
}
