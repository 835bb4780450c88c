/*
 * Hands the fetched retailers to RetailerListNavigation by reading the store.
 */
package de.daldarel.profiberaterapp.shopping_cart

import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.ExecuteArgs
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.pelnora.common.util.flux.ExecutionContext

class RetailerSelectionFlux(private val context: ExecutionContext<ExecuteArgs<*>, State, Action>) : (List<ProductRetailer>) -> Task<Unit> {

  override fun invoke(productRetailers: List<ProductRetailer>): Task<Unit> {
    // The store is read again, so the item count shown comes from the state at this point, not
    // from the state the query used.
    return context.store.read(block = RetailerListNavigation(context, productRetailers))
  }
}
