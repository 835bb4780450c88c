/*
 * Builds a binder that writes the variant id into a text view through the product_art_no format
 * string.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.flux.RenderContext

/**
 * The context is captured only to resolve the string resource on each call.
 */
@Suppress("FunctionName")
fun ArtNumberBinder(
    renderContext: RenderContext<RenderArgs, State, Action>
) = { view: AppCompatTextView, state: State ->
    view.text = renderContext.ctx.getString(R.string.product_art_no, state.productVariant.id)
}
