/*
 * Returns an initializer for a PicassoImageView that registers a ThumbnailLoader bound to that
 * same view, so the product thumbnail is loaded again on state changes reported by the render
 * context.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.PicassoImageView

@Suppress("FunctionName")
fun PicassoImageBinder(
    renderContext: RenderContext<RenderArgs, State, Action>
): (PicassoImageView) -> Unit = {
    renderContext.onStateChanged(it, ThumbnailLoader(it))
}
