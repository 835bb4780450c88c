/*
 * Declares asynchronous, Bolts Task based calls for place suggestions, coordinates of a place, and
 * retailer searches by list or by range. Suggestions may run without a cancellation token, the
 * retailer searches need one, and retries defaults to 3.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import bolts.CancellationToken
import bolts.Task

interface RetailerSearchService {
    fun coordinates(placeId: String, key: String): Task<Coordinates>
    fun suggestions(
        suggestionRequest: PredictionRequest,
        cancellationToken: CancellationToken? = null
    ): Task<List<Suggestion>>
    fun searchRetailer(
        retailerGeoSearchRequest: RetailerGeoSearchRequest,
        cancellationToken: CancellationToken,
        retries: Int = 3
    ): Task<RetailerList>
    fun searchRetailerByRange(
        retailerGeoSearchRequest: RetailerGeoSearchRequest,
        cancellationToken: CancellationToken,
        retries: Int = 3
    ): Task<RetailerSearchRange>
}
