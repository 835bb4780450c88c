/*
 * Stores a calculation response in state and, in the same transform, requests scrolling to the
 * bottom.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.services.CalculationResponse
import de.pelnora.common.util.flux.ExecutionContext

internal class CalculateResultResponseHandler(private val executionContext: ExecutionContext<CalculatorFragment.ExecuteArgs<*>, CalculatorFragment.State, CalculatorFragment.Action>) {
    operator fun invoke(response: CalculationResponse) = executionContext.store.transform {
        // ComponentBuilder answers BOTTOM with a full scroll down to the new result rows.
        it.copy(response = response, scrollState = CalculatorFragment.ScrollState.BOTTOM)
    }
}
