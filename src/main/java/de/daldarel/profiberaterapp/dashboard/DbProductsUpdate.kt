/*
 * State transform that replaces dbProducts with the captured wrappers, each converted
 * individually.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper

class DbProductsUpdate(
    private val products: List<ProductWrapper>
) : (DashboardFragment.State) -> DashboardFragment.State {
    override fun invoke(state: DashboardFragment.State): DashboardFragment.State {
        // Order flips before conversion: wrappers [a, b, c] become [c, b, a].
        return state.copy(dbProducts = products.reversed().map { it.toDbProduct() })
    }
}
