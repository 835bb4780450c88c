/*
 * Queries retailer availability, availability details and retailer info for one brand, sending the
 * current locale string with each call. Article numbers or retailer ids are joined with commas.
 * Each method runs its Retrofit call as a Bolts Task with the given cancellation token and unwraps
 * the response. The detail query first reads retailerType and partnerType out of the selected
 * filters.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.more.retailersearch.services.Unit
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse

import java.util.Locale

class DefaultRetailerAvailabilityService(
  private val retrofitRetailerAvailabilityService: RetrofitRetailerAvailabilityService,
  private val brand: String,
  val locale: () -> Locale
) : RetailerAvailabilityService {

  override fun retailerAvailability(articleNumbers: List<String>, latitude: Double, longitude: Double, cancellationToken: CancellationToken): Task<RetailerAvailabilityList> {
    return retrofitRetailerAvailabilityService.availableRetailer(
        brand,
        locale().toString(),
        articleNumbers.joinToString(","),
        latitude,
        longitude
    )
      .enqueueTask(cancellationToken)
      .unwrapResponse()
  }

  override fun retailerAvailabilityDetails(
    articleNumbers: List<String>,
    latitude: Double,
    longitude: Double,
    distance: Int,
    unit: String,
    filters: List<Filter>?,
    cancellationToken: CancellationToken
  ): Task<RetailerDetailAvailabilityList> {
    // Both stay null when no filter supplies them and are then passed on to the endpoint as null.
    var retailerType: String? = null
    var partnerType: String? = null

    filters?.filter {
      it.hasValue()
    }?.mapNotNull {
      it.value?.let { filterValue ->
        it.parameters(filterValue)
      }
    }
      ?.flatten()
      ?.forEach { (first, second) ->
        when (first) {
          "retailerType" -> {
            retailerType = second
          }
          "partnerType" -> {
            partnerType = second
          }
        }
      }

    return retrofitRetailerAvailabilityService.availableRetailerDetails(
        brand,
        locale().toString(),
        articleNumbers.joinToString(","),
        latitude,
        longitude,
        distance,
        unit,
        retailerType,
        partnerType
    )
      .enqueueTask(cancellationToken)
      .unwrapResponse()
  }

  override fun retailerInfo(retailerIds: List<String>, latitude: Double, longitude: Double, unit: Unit, cancellationToken: CancellationToken): Task<List<Retailer>> {
    return retrofitRetailerAvailabilityService.retailerInfo(
        brand,
        locale().toString(),
        retailerIds.joinToString(","),
        latitude,
        longitude,
        unit
    )
      .enqueueTask(cancellationToken)
      .unwrapResponse()
  }
}
