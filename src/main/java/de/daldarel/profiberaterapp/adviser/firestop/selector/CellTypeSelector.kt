/*
 * Chooses how each firestop search-result item is drawn: the adapter calls it with an item and
 * gets back a cell keyed by the item's class, built by CategoryCellFactory or
 * ProductBundleCellFactory, both given the same bundle click callback.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter

import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class CellTypeSelector(
    private val recyclerView: _RecyclerView,
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
) :
    (CellCreatorContext<FirestopSearchResultComponent.ListItem>, FirestopSearchResultComponent.ListItem) -> SimpleAdapter.Cell {
    override fun invoke(
        itemViewType: CellCreatorContext<FirestopSearchResultComponent.ListItem>,
        item: FirestopSearchResultComponent.ListItem
    ): SimpleAdapter.Cell = when (item) {
        is FirestopSearchResultComponent.ListItem.CategoryCell -> {
            // Only category cells also receive the recycler view.
            itemViewType.cell(
                FirestopSearchResultComponent.ListItem.CategoryCell::class,
                CategoryCellFactory(recyclerView, onProductBundleCellClick)
            )
        }
        is FirestopSearchResultComponent.ListItem.ProductBundleCell -> {
            itemViewType.cell(
                FirestopSearchResultComponent.ListItem.ProductBundleCell::class,
                ProductBundleCellFactory(onProductBundleCellClick)
            )
        }
    }
}
