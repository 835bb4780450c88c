/*
 * Sets the label's text from the adviser_result_count string resource, with the number of cart
 * items as its argument.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext

class ResultCountUpdater(private val renderContext: RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>) : (AppCompatTextView, ShoppingCartFragment.State) -> Unit {
    override fun invoke(textView: AppCompatTextView, state: ShoppingCartFragment.State) {
        // An empty cart passes 0 and three items pass 3, so the label follows the list size in
        // each state it receives.
        textView.text = renderContext.ctx.getString(R.string.adviser_result_count, state.shoppingCartItems.size)
    }
}
