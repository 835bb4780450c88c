/*
 * Turns a State into adapter rows. It copies the requested count into the shared IntRef and
 * applies the filter only when an option is selected. Fully available retailers come first, then a
 * PartlyAvailable header, then the partly available ones.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.catalog.model.filterWith
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.util.SimpleAdapter

import kotlin.jvm.internal.Ref

internal class ListItemsUpdater(val productsRequested: Ref.IntRef) : (SimpleAdapter<ListItem>, State) -> Unit {

    override fun invoke(adapter: SimpleAdapter<ListItem>, state: State) {
        productsRequested.element = state.productsRequested

        val filtered = if (state.filter.anySelected()) state.retailerList.filterWith(state.filter)
        else state.retailerList
        val availableListItems = filtered
            .filter { !it.isPartlyAvailable(state.productsRequested) }
            .map { ListItem.Retailer(it) }
        val partlyAvailableListItems = filtered
            .filter { it.isPartlyAvailable(state.productsRequested) }
            .map { ListItem.Retailer(it) }

        // With A full, B partly and C full, the rows are [A, C, header, B]. If no retailer is
        // partly available, the header is dropped, and an empty result becomes a single Empty row.
        val items = availableListItems + if (partlyAvailableListItems.isNotEmpty()) listOf<ListItem>(ListItem.PartlyAvailable()) + partlyAvailableListItems else emptyList()

        adapter.setItems(if (items.isEmpty()) listOf(ListItem.Empty) else items)
    }

}
