/*
 * Groups two product-variant events into one sealed family: a variant already loaded from the
 * catalog, and a request to open a variant by its article number.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber

internal sealed interface CanLoadProductVariantEvent {
    data class ProductVariantLoaded(val productVariant: ProductVariant) : CanLoadProductVariantEvent
    data class OpenProductVariant(val articleNumber: ArticleNumber) : CanLoadProductVariantEvent
}
