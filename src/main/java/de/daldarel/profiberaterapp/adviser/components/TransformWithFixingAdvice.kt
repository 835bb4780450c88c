/*
 * For a fixing-advice response, asks the context's store to transform its state with
 * WithFixingAdvice, which puts that response into the state, and returns the store's task.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.daldarel.profiberaterapp.adviser.services.FixingAdviceResponse
import de.pelnora.common.util.flux.ExecutionContext

internal class TransformWithFixingAdvice(private val context: ExecutionContext<*, AdviserFamilySearchResultComponent.State, AdviserFamilySearchResultComponent.Action>) : (FixingAdviceResponse) -> Task<*> {
    override fun invoke(fixingAdviceResponse: FixingAdviceResponse): Task<*> {
        return context.store.transform(WithFixingAdvice(fixingAdviceResponse))
    }

}
