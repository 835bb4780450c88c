/*
 * Pushes a new recently visited list into the adapter, then scrolls the list back to its first
 * item once the adapter's set-items work has finished.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.pelnora.common.util.SimpleAdapter
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class RecentlyVisitedUpdater(
    private val recyclerView: _RecyclerView
) : (SimpleAdapter<ProductWrapper.DbProduct>, List<ProductWrapper.DbProduct>) -> Unit {

    override fun invoke(adapter: SimpleAdapter<ProductWrapper.DbProduct>, items: List<ProductWrapper.DbProduct>) {
        // The scroll sits in the continuation so that it runs after the new items are set and
        // lands on the new first entry.
        adapter.setItems(items).continueWith {
            recyclerView.scrollToPosition(0)
        }
    }

}
