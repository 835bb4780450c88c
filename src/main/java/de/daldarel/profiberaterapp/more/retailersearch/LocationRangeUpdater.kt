/*
 * Wraps the range update as a function of a cancellation token. It keeps the execution context
 * and, on each call, passes that context and the given token to
 * RetailerFilterDialog.createComponentUpdateRange, returning its state task.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext

internal class LocationRangeUpdater(
    private val receiver: ExecutionContext
) : (CancellationToken) -> Task<RetailerFilterDialog.State> {
    override fun invoke(token: CancellationToken): Task<RetailerFilterDialog.State> {
        return RetailerFilterDialog.createComponentUpdateRange(receiver, token)
    }
}
