/*
 * Resets the calculator to a blank start: selections are cleared through the step tree, the
 * request is emptied, the flag and result are dropped, and the view is scrolled to the top.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.ScrollState
import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.State

import kotlin.collections.emptyMap

internal object ResetFilterStateUpdate : (State) -> State {
    override fun invoke(state: State) = state.copy(
        calculatorStep = state.calculatorStep.resetSelectedRecursively(),
        currentRequest = state.currentRequest.copy(emptyMap()),
        areMandatoryFieldsSet = false,
        result = null,
        scrollState = ScrollState.TOP,
    )
}
