/*
 * A cancellable request factory: given a token, it asks the adviser service taken from the
 * context's ExecuteArgs for products of the state's categoryId, using default fields and the
 * state's request. Both args and request are cast with as, so any other type throws
 * ClassCastException.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse
import de.pelnora.common.util.flux.ExecutionContext

internal class LoadProductsRequest(private val context: ExecutionContext, private val state: AdviserSearchResultComponent.State) : (CancellationToken) -> Task<FixingAdviseResponse> {
    override fun invoke(cancellationToken: CancellationToken): Task<FixingAdviseResponse> = (context.args as AdviserSearchResultComponent.ExecuteArgs).adviserService.productsForCategory(state.categoryId, AdviserService.Fields.DEFAULT, state.request as AdviserRequest, cancellationToken)
}
