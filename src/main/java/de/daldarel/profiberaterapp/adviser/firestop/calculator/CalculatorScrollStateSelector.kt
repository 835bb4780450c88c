/*
 * Reads the requested scroll position out of the calculator state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

object CalculatorScrollStateSelector : (CalculatorFragment.State) -> CalculatorFragment.ScrollState by { state ->
    state.scrollState
}
