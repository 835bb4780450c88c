/*
 * Implements AnalyticsService by forwarding the request to the Retrofit endpoint and turning the
 * resulting Call into a Bolts Task for callers.
 */
package de.daldarel.profiberaterapp.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.util.moshi.adapters.EmptyResponse
import de.daldarel.profiberaterapp.util.unwrapResponseThrowBackendException
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask

class DefaultAnalyticsService(
        private val analyticsRetrofitService: AnalyticsRetrofitService,
) : AnalyticsService {
    override fun deactivateTracking(
            deactivatedTracking: DeactivatedTracking,
            cancellationToken: CancellationToken?
    ): Task<EmptyResponse> {
        // The order is required: enqueueTask starts the lazy Call as a Task tied to the token, and
        // only then can the unwrap step work on that Task's response to produce the EmptyResponse
        // result.
        return analyticsRetrofitService.deactivateTracking(deactivatedTracking)
                .enqueueTask(cancellationToken)
                .unwrapResponseThrowBackendException()
    }
}
