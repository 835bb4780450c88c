/*
 * Starts the grouped-by-category request for a state. It casts the context args to ExecuteArgs and
 * the state's request to AdviserRequest, then calls adviserService with the token given at
 * construction. Either cast throws when the runtime type does not match.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.ExecuteArgs
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.pelnora.common.util.flux.ExecutionContext

internal class RequestGroupedByCategory(
    private val context: ExecutionContext,
    private val token: CancellationToken
) : (State) -> Task<*> {
    override fun invoke(state: State): Task<*> =
        with(context.args as ExecuteArgs) {
            adviserService.requestGroupedByCategory(state.request as AdviserRequest, token)
        }
}
