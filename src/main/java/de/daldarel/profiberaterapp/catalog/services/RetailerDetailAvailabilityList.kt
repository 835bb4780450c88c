/*
 * Holds a detailed availability result read from the Channel, Groups and Retailer JSON keys. Each
 * Retailer entry is wrapped, and unless it is passed explicitly, the retailer list defaults to the
 * unwrapped entries in the same order.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.more.retailersearch.services.CanCreateRetailerTypeFacet
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerResultGroup

@JsonClass(generateAdapter = true)
data class RetailerDetailAvailabilityList(
        @Json(name = "Channel") val channel: String,
        @Json(name = "Groups") val groups: List<RetailerResultGroup>?,
        @Json(name = "Retailer") val retailerWrapped: List<RetailerWrapped>,
        val retailer: List<Retailer> = retailerWrapped.map { it.retailer }
) : CanCreateRetailerTypeFacet() {
    // Null groups yield an empty list.
    override fun groups(): List<RetailerResultGroup> = groups ?: emptyList()
}
