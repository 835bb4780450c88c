/*
 * Asks the retail-connect endpoint which retailers can serve the given product variants, and
 * fetches user details for an authorization value, both against one base site id. When the
 * configuration equals NONE, the retailer lookup makes no request and resolves at once to an empty
 * list.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.configuration.FirebaseNexmartConfig
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse

class DefaultRetailConnectService(
  private val retrofitRetailConnectService: RetrofitRetailConnectService,
  private val firebaseNexmartConfig: FirebaseNexmartConfig,
  private val baseSiteId: String
) : RetailConnectService {

  override fun onlineRetailers(
    cancellationToken: CancellationToken?,
    vararg products: ProductVariant
  ): Task<List<ProductRetailer>> {
    if (firebaseNexmartConfig == FirebaseNexmartConfig.NONE) {
      return Task.forResult(emptyList())
    }
    // Variant ids are joined with commas, so ids 12 and 34 are sent as "12,34".
    val productIds = products.map { it.id }.joinToString(",")
    return retrofitRetailConnectService.getRetailers(
      baseSiteId = baseSiteId,
      services = "online,cart,pickup",
      productIds = productIds
    ).enqueueTask(cancellationToken)
      .unwrapResponse()
      .onSuccessResult {
        // A null response or a null retailer list yields an empty list. A retailer is kept only if
        // its stock is present and not "empty" and its service URL is not blank.
        it?.retailers?.filter { availableRetailerWs ->
          availableRetailerWs.stock() != null && availableRetailerWs.stock() != "empty" && !availableRetailerWs.serviceUrl().isNullOrBlank()
        } ?: emptyList()
      }
  }

  override fun userDetails(cancellationToken: CancellationToken?, authorization: String): Task<UserWsDTO> {
    return retrofitRetailConnectService.getUser(baseSiteId, authorization)
      .enqueueTask(cancellationToken)
      .unwrapResponse()
  }
}
