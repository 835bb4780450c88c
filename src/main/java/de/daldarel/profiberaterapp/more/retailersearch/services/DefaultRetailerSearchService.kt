/*
 * Implements RetailerSearchService by calling the Retrofit location API and turning each call into
 * a Bolts Task that holds the unwrapped response. The two retailer searches send the supported
 * locale as text plus the request's map form. They also pass the retry count and cancellation
 * token to enqueueRetryableTask. Coordinate and suggestion lookups use plain enqueueTask instead.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueRetryableTask
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse
import java.util.Locale

/**
 * Service wrapper class for location retrieval services
 *
 * Using retrofit
 */
class DefaultRetailerSearchService(
    private val retrofitLocationService: RetrofitLocationService,
    private val supportedLocale: () -> Locale
) : RetailerSearchService {

    override fun searchRetailer(
        retailerGeoSearchRequest: RetailerGeoSearchRequest,
        cancellationToken: CancellationToken,
        retries: Int
    ): Task<RetailerList> {
        // supportedLocale is called on every search, so a changed locale applies to the next
        // request.
        return retrofitLocationService
            .retailer(
                supportedLocale().toString(),
                retailerGeoSearchRequest.toMap()
            )
            .enqueueRetryableTask(retries, cancellationToken = cancellationToken)
            .unwrapResponse()
    }

    override fun searchRetailerByRange(
        retailerGeoSearchRequest: RetailerGeoSearchRequest,
        cancellationToken: CancellationToken,
        retries: Int
    ): Task<RetailerSearchRange> {
        return retrofitLocationService
            .retailerByRange(
                supportedLocale().toString(),
                retailerGeoSearchRequest.toMap()
            )
            .enqueueRetryableTask(retries, cancellationToken = cancellationToken)
            .unwrapResponse()
    }

    /**
     * Passes no cancellation token and no retry count. Only the first result's location is
     * returned, and an empty results list makes the lambda throw IndexOutOfBoundsException.
     */
    override fun coordinates(placeId: String, key: String): Task<Coordinates> {
        return retrofitLocationService.coordinates(placeId, key)
            .enqueueTask()
            .unwrapResponse()
            .onSuccessResult {
                it.results[0].geometry.location
            }
    }

    override fun suggestions(
        suggestionRequest: PredictionRequest,
        cancellationToken: CancellationToken?
    ): Task<List<Suggestion>> {
        // The token may be null, and the task yields the response's predictions list.
        return retrofitLocationService.suggestions(suggestionRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponse()
            .onSuccessResult { it.predictions }
    }
}
