/*
 * Writes a firestop advise response into the store in the background, replacing only the advises
 * list of the state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseResponse
import de.pelnora.common.util.flux.ExecutionContext

private class AdviseTransform(private val context: ExecutionContext) : ((FirestopAdviseResponse) -> Task<Unit>) {
    override fun invoke(firestopAdviseResponse: FirestopAdviseResponse): Task<Unit> =
        context.store.transformInBackground {
            it.copy(
                advises = firestopAdviseResponse.advises
            )
        }
}
