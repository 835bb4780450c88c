/*
 * Forwards the state to CalculatorFragment.areMandatoryFieldsSet and returns its verdict on the
 * mandatory fields.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.State

internal object ChangeParameterMandatoryCheck : (State) -> Boolean {
    override fun invoke(state: State) = CalculatorFragment.areMandatoryFieldsSet(state)
}
