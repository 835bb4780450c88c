/*
 * Forwards a tapped product variant's index to the render context as a ProductVariantClick action,
 * unchanged and without a range check here.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

internal class ProductVariantClickHandler(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        renderContext.dispatch(Action.ProductVariantClick(index))
    }
}
