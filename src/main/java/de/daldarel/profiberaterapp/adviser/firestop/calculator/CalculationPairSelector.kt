/*
 * Reads the current calculation response and the current step's elements from the calculator state
 * as a single pair.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.CalculationResponse

/**
 * A null response is passed through in the pair unchanged.
 */
object CalculationPairSelector : (CalculatorFragment.State) -> Pair<CalculationResponse?, List<GroupOrStep>> by { state ->
    state.calculationResponse to state.calculatorStep.elements
}
