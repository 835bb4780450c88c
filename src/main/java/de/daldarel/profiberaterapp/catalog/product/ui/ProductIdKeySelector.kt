/*
 * Returns each product's id and ignores the index, in the (index, item) key-selector shape that
 * lazy lists accept.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery

internal object ProductIdKeySelector : (Int, GetMultipleProductDetailsByIdQuery.Product) -> Any {
    override fun invoke(index: Int, item: GetMultipleProductDetailsByIdQuery.Product): Any = item.id
}
