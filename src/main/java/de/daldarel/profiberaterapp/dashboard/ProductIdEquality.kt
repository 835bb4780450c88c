/*
 * Treats two products as equal when their ids match, ignoring every other field; two null
 * arguments also count as equal.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper

object ProductIdEquality : (ProductWrapper.DbProduct?, ProductWrapper.DbProduct?) -> Boolean {
    override fun invoke(first: ProductWrapper.DbProduct?, second: ProductWrapper.DbProduct?): Boolean {
        return first?.id == second?.id
    }
}
