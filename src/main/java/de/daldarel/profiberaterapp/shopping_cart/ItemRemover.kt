/*
 * Turns a row index into a RemoveItem action and dispatches it through the render context; the
 * index is passed on unchecked.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.pelnora.common.util.flux.RenderContext

class ItemRemover(private val renderContext: RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>): (Int) -> Unit {
    override fun invoke(index: Int) {
        renderContext.dispatch(ShoppingCartFragment.Action.RemoveItem(index))
    }
}
