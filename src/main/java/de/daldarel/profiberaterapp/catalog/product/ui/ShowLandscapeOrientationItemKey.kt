/*
 * Maps a product to its id as the item key and ignores the index, so the key follows the product
 * rather than its position.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.graphql.domain.Id

internal object ShowLandscapeOrientationItemKey :
    (Int, GetMultipleProductDetailsByIdQuery.Product) -> Id {

    override fun invoke(index: Int, item: GetMultipleProductDetailsByIdQuery.Product): Id =
        item.id
}
