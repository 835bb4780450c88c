/*
 * Connects the cart's SimpleAdapter to the fragment's render state. It registers
 * ItemsStateListener through renderContext.onStateChanged to push the item list, and it gives
 * ShoppingCartCellBuilder to cell so that each row is built by it.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

class GenericRecyclerViewBuilder(private val renderContext: RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>)
    : (SimpleAdapter<ShoppingCartItemEntity>, RecyclerView) -> Unit {
    override fun invoke(genericRecyclerView: SimpleAdapter<ShoppingCartItemEntity>, recyclerView: RecyclerView) {
        renderContext.onStateChanged(genericRecyclerView, ItemsStateListener)
        genericRecyclerView.cell(ShoppingCartCellBuilder)
    }
}
