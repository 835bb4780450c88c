/*
 * Turns a tap on a product row inside a bundle into an OpenProductBundleCell action and dispatches
 * it. The action carries the bundle's product ids and the index of the tapped product.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.RenderContext

class ProductBundleCellClickHandler(
    private val renderContext: RenderContext
) : (productIds: List<String>, selectedProductIndex: Int) -> Unit {
    override fun invoke(productIds: List<String>, productIndex: Int) {
        renderContext.dispatch(AdviserSearchResultComponent.Action.OpenProductBundleCell(
            productIds,
            productIndex
        ))
    }
}
