/*
 * Turns an article number into a loaded-variant event by asking the catalog service.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber

internal sealed interface CanLoadProductVariantRequest {
    data class LoadProductVariant(val articleNumber: ArticleNumber) :
        CanLoadProductVariantRequest {

        /**
         * Queries the catalog with a one-element list and wraps the first result; first() throws
         * NoSuchElementException if the list is empty.
         */
        suspend fun request(catalogService: CatalogService): CanLoadProductVariantEvent.ProductVariantLoaded =
            CanLoadProductVariantEvent.ProductVariantLoaded(
                catalogService.productList(listOf(articleNumber)).first()
            )
    }
}
