/*
 * Pushes each new state into the adapter: the state's advices are converted to list items, which
 * replace the adapter's contents.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.SimpleAdapter

import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class StateChangedListener(private val recyclerView: _RecyclerView) :
    (SimpleAdapter<FirestopSearchResultComponent.ListItem>, FirestopSearchResultComponent.State) -> Unit {
    override fun invoke(
        adapter: SimpleAdapter<FirestopSearchResultComponent.ListItem>,
        state: FirestopSearchResultComponent.State
    ) {
        val items = state.advicesToListItems()
        adapter.setItems(items)
        // For an empty list, the recycler view's child views are also removed directly.
        if (items.isEmpty()) {
            recyclerView.removeAllViews()
        }
    }
}
