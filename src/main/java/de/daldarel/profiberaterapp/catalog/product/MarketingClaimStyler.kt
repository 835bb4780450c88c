/*
 * Returns a view initializer that sets the text color from a resource, then registers
 * MarketingClaimBinder with the render context so the claim text follows state changes.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource

@Suppress("FunctionName")
fun MarketingClaimStyler(
    renderContext: RenderContext<RenderArgs, State, Action>
): (AppCompatTextView) -> Unit = {
    it.textColorResource = R.color.colorFischerRed
    renderContext.onStateChanged(it, MarketingClaimBinder)
}
