/*
 * Reads a channel name, optional result groups and a required retailer list from the JSON keys
 * Channel, Group and Retailer. It exposes the groups through CanCreateRetailerTypeFacet.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.more.retailersearch.services.CanCreateRetailerTypeFacet
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerResultGroup

@JsonClass(generateAdapter = true)
data class RetailerAvailabilityList constructor(@Json(name = "Channel") val channel: String,
                                                @Json(name = "Group") val group: List<RetailerResultGroup>?,
                                                @Json(name = "Retailer") val retailer: List<AvailableRetailer>) : CanCreateRetailerTypeFacet() {
    /**
     * A missing or null Group becomes an empty list, so groups() never returns null.
     */
    override fun groups(): List<RetailerResultGroup> = group.orEmpty()
}
