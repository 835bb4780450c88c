/*
 * Reads the recently visited product list straight out of the dashboard state, without filtering
 * or reordering it.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper

object RecentlyVisitedSelector : (DashboardFragment.State) -> List<ProductWrapper.DbProduct> {
    override fun invoke(state: DashboardFragment.State): List<ProductWrapper.DbProduct> {
        return state.recentlyVisitedProducts
    }
}
