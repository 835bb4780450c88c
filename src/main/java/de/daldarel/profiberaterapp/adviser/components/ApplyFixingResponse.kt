/*
 * Takes a FixingAdviseResponse and passes an ApplyAdvises reducer to the store's
 * transformInBackground. It returns that task so callers can chain work after the state update.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse
import de.pelnora.common.util.flux.ExecutionContext

internal class ApplyFixingResponse(private val context: ExecutionContext) : (FixingAdviseResponse) -> Task<*> {
    override fun invoke(fixingAdviseResponse: FixingAdviseResponse): Task<*> {
        return context.store.transformInBackground(ApplyAdvises(fixingAdviseResponse))
    }
}
