/*
 * Models one JSON entry whose Retailer key holds a single Retailer, unwrapped by
 * RetailerDetailAvailabilityList.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer

@JsonClass(generateAdapter = true)
data class RetailerWrapped(
        @Json(name = "Retailer") val retailer: Retailer
)
