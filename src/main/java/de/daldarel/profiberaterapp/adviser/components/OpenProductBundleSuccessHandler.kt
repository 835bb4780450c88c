/*
 * A success callback for a product bundle cell. It pushes a MultiProductVariantFragment built from
 * every returned product variant, in response order, together with the stored index, and then logs
 * the adviser-to-product event.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.MultiProductVariantFragment
import de.daldarel.profiberaterapp.catalog.services.ProductVariantResponse
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.getNavigationController

internal class OpenProductBundleSuccessHandler(private val context: ExecutionContext, private val index: Int) : (List<ProductVariantResponse>) -> Unit {
    override fun invoke(it: List<ProductVariantResponse>) {
        // If there is no navigation controller, the push is skipped, yet the event below is still
        // logged.
        context.getNavigationController()?.push(MultiProductVariantFragment.newInstance(it.map { response -> response.productVariant }, index))
        AdviserSearchResultComponent.logEventAdviserToProduct(context, it)
    }
}
