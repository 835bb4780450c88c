/*
 * Sends the request held in a state snapshot to the adviser service's compute call, passing the
 * cancellation token through so the computation can be aborted.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import bolts.CancellationToken
import de.pelnora.common.util.flux.ExecutionContext

internal class CalculateResultRequest(private val executionContext: ExecutionContext<CalculatorFragment.ExecuteArgs<*>, CalculatorFragment.State, CalculatorFragment.Action>, private val state: CalculatorFragment.State) {
    /**
     * Uses the state captured at construction.
     */
    operator fun invoke(cancellationToken: CancellationToken) = executionContext.args.adviserService.compute(state.currentRequest, cancellationToken)
}
