/*
 * Sets the empty-cart text view's string once, then leaves its visibility to the render context's
 * state updates.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textResource

internal class EmptyCartTextConfig(
    private val context: RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(emptyCartTextView: AppCompatTextView) {
        emptyCartTextView.textResource = R.string.shopping_cart_empty
        // Hands the view and EmptyCartVisibilityUpdate to the render context, so visibility
        // follows state changes rather than being set here.
        context.onStateChanged(emptyCartTextView, EmptyCartVisibilityUpdate)
    }

}
