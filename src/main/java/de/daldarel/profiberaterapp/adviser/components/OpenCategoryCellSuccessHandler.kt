/*
 * A success callback for opening a category cell. It shows the product variant from the first
 * response and then logs the adviser-to-product event.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.services.ProductVariantResponse
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.getNavigationController

internal class OpenCategoryCellSuccessHandler(private val context: ExecutionContext) : (List<ProductVariantResponse>) -> Unit {
    override fun invoke(it: List<ProductVariantResponse>) {
        // first() throws NoSuchElementException on an empty list. If there is no navigation
        // controller, the push is skipped but the event is still logged.
        context.getNavigationController()?.push(ProductVariantFragment.newInstance(it.first().productVariant))
        AdviserSearchResultComponent.logEventAdviserToProduct(context, it)
    }
}
