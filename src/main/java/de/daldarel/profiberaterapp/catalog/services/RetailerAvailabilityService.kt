/*
 * Declares three asynchronous lookups: retailer availability for article numbers around a latitude
 * and longitude, a detailed form that adds a distance, a unit string and optional filters, and
 * retailer records by ID with a Unit. Each returns a Bolts Task and takes a CancellationToken for
 * aborting.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.more.retailersearch.services.Unit

/**
 * Retailer availability and retailer info requests, wrapped in Bolts tasks.
 */
interface RetailerAvailabilityService {

    fun retailerAvailability(
        articleNumbers: List<String>,
        latitude: Double,
        longitude: Double,
        cancellationToken: CancellationToken,
    ): Task<RetailerAvailabilityList>

    fun retailerAvailabilityDetails(
        articleNumbers: List<String>,
        latitude: Double,
        longitude: Double,
        distance: Int,
        unit: String,
        filters: List<Filter>?,
        cancellationToken: CancellationToken,
    ): Task<RetailerDetailAvailabilityList>

    fun retailerInfo(
        retailerIds: List<String>,
        latitude: Double,
        longitude: Double,
        unit: Unit,
        cancellationToken: CancellationToken,
    ): Task<List<Retailer>>
}
