package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.ExecuteArgs
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Pushes the retailer list onto the host activity. The cast throws if the host is not
 * MainActivity.
 */
class RetailerListNavigation(
  private val context: ExecutionContext,
  private val productRetailers: List<*>
) : (State) -> Unit {

  override fun invoke(state: State) {
    val activity = (context.args as ExecuteArgs<*>).fragment.activity as MainActivity
    // The requested count is the number of cart items. For example, 3 items gives
    // ProductsRequested(3).
    activity.push(featureFragment = RetailerListFragment.newInstance(productRetailers, ProductsRequested(state.shoppingCartItems.size)))
  }
}
