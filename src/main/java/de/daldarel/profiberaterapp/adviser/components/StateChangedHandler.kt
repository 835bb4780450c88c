/*
 * Refreshes the list on each state change by converting the state's advices into list items and
 * handing them to the adapter. When the result is empty, it also removes all child views of the
 * RecyclerView.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.SimpleAdapter
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class StateChangedHandler(
    private val recyclerView: _RecyclerView
) : (SimpleAdapter<AdviserSearchResultComponent.ListItem>, AdviserSearchResultComponent.State) -> Unit {
    override fun invoke(
        genericAdapter: SimpleAdapter<AdviserSearchResultComponent.ListItem>,
        state: AdviserSearchResultComponent.State
    ) {
        val items = state.advicesToListItems()
        genericAdapter.setItems(items)
        if (items.isEmpty()) {
            recyclerView.apply {
                removeAllViews()
            }
        }
    }
}
