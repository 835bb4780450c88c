/*
 * Reports whether the state has all mandatory fields set, by delegating to
 * CalculatorFragment.areMandatoryFieldsSet.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.State

internal object ChangeBooleanParameterMandatoryCheck : (State) -> Boolean {
    override fun invoke(state: State) = CalculatorFragment.areMandatoryFieldsSet(state)
}
