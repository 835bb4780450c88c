/*
 * Pushes a RetailerListFragment onto the hosting MainActivity with the fetched retailers and the
 * cart's item count, e.g. three cart items give ProductsRequested(3).
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.ExecuteArgs
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.pelnora.common.util.flux.ExecutionContext

class RetailerListNavigation(
  private val context: ExecutionContext<ExecuteArgs<*>, State, Action>,
  private val productRetailers: List<ProductRetailer>
) : (State) -> Unit {

  override fun invoke(state: State) {
    // The hard cast throws if the fragment has no activity or its activity is not a MainActivity.
    val activity = (context.args as ExecuteArgs<*>).fragment.activity as MainActivity
    activity.push(fragment = RetailerListFragment.newInstance(productRetailers, ProductsRequested(state.shoppingCartItems.size)))
  }
}
