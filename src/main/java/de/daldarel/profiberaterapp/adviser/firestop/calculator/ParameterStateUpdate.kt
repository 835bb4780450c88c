/*
 * Returns a state copy with the mandatory-fields flag set to the constructor's value. All other
 * fields are kept.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.State

internal class ParameterStateUpdate(private val areMandatoryFieldsSet: Boolean) : (State) -> State {
    override fun invoke(state: State) = state.copy(areMandatoryFieldsSet = areMandatoryFieldsSet)
}
