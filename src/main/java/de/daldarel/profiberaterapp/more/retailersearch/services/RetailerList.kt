/*
 * Holds one decoded retailer search response and passes its groups to the parent class, which uses
 * them to build a retailer type facet.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.util.unit

@JsonClass(generateAdapter = true)
data class RetailerList(
    @Json(name = "Groups")
    val groups: List<RetailerResultGroup>,
    @Json(name = "RecordCount")
    val recordCount: Int,
    @Json(name = "Retailers")
    val retailers: List<MatchingRetailer>
) : CanCreateRetailerTypeFacet() {
    override fun groups() = groups
    fun unit(context: Context): Unit = context.unit()
    fun locations(): List<Coordinates> {
        // Maps each retailer to its address location, keeping list order; no retailers gives an
        // empty list.
        return retailers.map { it.retailer.address.location() }
    }
}
