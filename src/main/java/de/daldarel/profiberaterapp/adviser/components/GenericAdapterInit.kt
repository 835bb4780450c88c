/*
 * Wires up the search result adapter once it exists. It first registers ItemViewTypeCreator, which
 * builds the category and product bundle cells with the two click callbacks. It then subscribes
 * the adapter to state changes through StateChangedHandler, which refills it from each new state.
 * Both helpers use the RecyclerView passed in at construction.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.recyclerview.widget.RecyclerView
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class GenericAdapterInit(
    private val renderContext: RenderContext<*, AdviserSearchResultComponent.State, AdviserSearchResultComponent.Action>,
    private val recyclerView: _RecyclerView,
    private val onCategoryCellClick: (ids: List<String>) -> Unit,
    private val onProductBundleCellClick: (productIds: List<String>, productIndex: Int) -> Unit
) : (SimpleAdapter<AdviserSearchResultComponent.ListItem>, RecyclerView) -> Unit {
    override fun invoke(
        genericAdapter: SimpleAdapter<AdviserSearchResultComponent.ListItem>,
        view: RecyclerView
    ) {
        genericAdapter.itemViewType(ItemViewTypeCreator(recyclerView, onCategoryCellClick, onProductBundleCellClick))
        renderContext.onStateChanged(genericAdapter, StateChangedHandler(recyclerView))
    }
}
