/*
 * Declares asynchronous retailer lookups that return Bolts Tasks. Each method accepts a nullable
 * cancellation token.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.catalog.model.ProductVariant

interface RetailConnectService {

    fun userDetails(cancellationToken: CancellationToken?,
                    authorization: String): Task<UserWsDTO>

    /**
     * Takes any number of product variants as varargs and returns their retailers in one list.
     */
    fun onlineRetailers(cancellationToken: CancellationToken?,
                        vararg products: ProductVariant): Task<List<ProductRetailer>>
}
