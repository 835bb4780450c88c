/*
 * Returns a copy of the state whose mandatory-fields flag is the value fixed at construction.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.State

internal class BooleanParameterStateUpdate(private val areMandatoryFieldsSet: Boolean) : (State) -> State {
    override fun invoke(state: State) = state.copy(areMandatoryFieldsSet = areMandatoryFieldsSet)
}
