/*
 * Picks the cell builder for each list item by its subtype. Empty items get EmptyCellBuilder.
 * Retailers get a RetailerRowCell bound to the render context and the shared request counter.
 * Partly-available items get PartlyAvailableCell.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem.Empty
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem.PartlyAvailable
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem.Retailer
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.RenderArgs
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

internal class ItemViewTypeCell(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
    private val productsRequested: Ref.IntRef
) :
    (CellCreatorContext<ListItem>, ListItem) -> SimpleAdapter.Cell {
    /**
     * Each branch passes the subtype's class together with its builder. The when has no else
     * branch, so a new ListItem subtype needs a branch here before this compiles.
     */
    override fun invoke(cellCreator: CellCreatorContext<ListItem>, item: ListItem) = when (item) {
        is Empty -> cellCreator.cell(Empty::class, EmptyCellBuilder)
        is Retailer -> cellCreator.cell(Retailer::class, RetailerRowCell(renderContext, productsRequested))
        is PartlyAvailable -> cellCreator.cell(PartlyAvailable::class, PartlyAvailableCell)
    }
}
