/*
 * Returns a view initializer that registers ArtNumberBinder with the render context's state-change
 * hook, so the article number text follows the state.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.flux.RenderContext

/**
 * A new binder is built for each styled view.
 */
@Suppress("FunctionName")
fun ArtNumberStyler(
    renderContext: RenderContext<RenderArgs, State, Action>
): (AppCompatTextView) -> Unit = {
    renderContext.onStateChanged(it, ArtNumberBinder(renderContext))
}
