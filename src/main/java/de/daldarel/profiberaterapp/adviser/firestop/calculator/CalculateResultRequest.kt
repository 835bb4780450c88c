package de.daldarel.profiberaterapp.adviser.firestop.calculator

import bolts.CancellationToken

import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.pelnora.common.util.flux.ExecutionContext

internal class CalculateResultRequest(private val executionContext: ExecutionContext<CalculatorFragment.ExecuteArgs<*>, CalculatorFragment.State, CalculatorFragment.Action>, private val state: CalculatorFragment.State) {
    /**
     * Uses the state captured at construction; the cast throws if currentRequest is null or
     * another type.
     */
    operator fun invoke(cancellationToken: CancellationToken) = executionContext.args.adviserService.compute(state.currentRequest as AdviserRequest, cancellationToken)
}
