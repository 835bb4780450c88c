/*
 * Returns an initializer for the product name text view that applies 12 sp bold text with 4 dp
 * bottom padding, then registers ProductNameBinder with the render context so the name follows
 * state changes.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip

@Suppress("FunctionName")
fun StyledTextViewInit(
    renderContext: RenderContext<RenderArgs, State, Action>
): (AppCompatTextView) -> Unit = {
    it.textSize = 12f
    it.typeface = renderContext.ctx.fontBold
    it.bottomPadding = it.context.dip(4)
    renderContext.onStateChanged(it, ProductNameBinder)
}
