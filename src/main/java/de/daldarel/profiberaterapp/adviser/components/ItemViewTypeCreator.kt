/*
 * Picks the cell builder for each list item by its concrete type. Category items get a
 * CategoryCellCreator bound to the RecyclerView and the category callback. Product bundle items
 * get a ProductBundleCellCreator with the bundle callback. Each builder is registered under the
 * item's class.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class ItemViewTypeCreator(
    private val recyclerView: _RecyclerView,
    private val onCategoryCellClick: (ids: List<String>) -> Unit,
    private val onProductBundleCellClick: (productIds: List<String>, selectedProductIndex: Int) -> Unit
) : (CellCreatorContext<AdviserSearchResultComponent.ListItem>, AdviserSearchResultComponent.ListItem) -> SimpleAdapter.Cell {
    /**
     * The when is used as a value, so it must be exhaustive, and a new ListItem subtype will not
     * compile until it gets a branch here.
     */
    override fun invoke(
        itemContext: CellCreatorContext<AdviserSearchResultComponent.ListItem>,
        listItem: AdviserSearchResultComponent.ListItem
    ) = when (listItem) {
        is AdviserSearchResultComponent.ListItem.CategoryCell -> itemContext.cell(
            AdviserSearchResultComponent.ListItem.CategoryCell::class,
            CategoryCellCreator(recyclerView, onCategoryCellClick)
        )

        is AdviserSearchResultComponent.ListItem.ProductBundleCell -> {
            itemContext.cell(
                AdviserSearchResultComponent.ListItem.ProductBundleCell::class,
                ProductBundleCellCreator(onProductBundleCellClick
                )
            )
        }
    }
}
