/*
 * Shows the empty-cart text only while the state's cart item list is empty.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.util.extensions.toVisibility

internal object EmptyCartVisibilityUpdate : (AppCompatTextView, ShoppingCartFragment.State) -> Unit {
    override fun invoke(
        emptyCartTextView: AppCompatTextView,
        state: ShoppingCartFragment.State
    ) {
        // An empty list (true) and a non-empty list (false) map through toVisibility to the two
        // visibility values.
        emptyCartTextView.visibility = state.shoppingCartItems.isEmpty().toVisibility()
    }
}
