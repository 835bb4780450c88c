/*
 * Exposes tracking deactivation as an asynchronous Bolts Task, hiding the HTTP layer; callers may
 * pass a null cancellation token.
 */
package de.daldarel.profiberaterapp.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.util.moshi.adapters.EmptyResponse

interface AnalyticsService {

    fun deactivateTracking(
            deactivatedTracking: DeactivatedTracking,
            cancellationToken: CancellationToken?
    ): Task<EmptyResponse>
}
