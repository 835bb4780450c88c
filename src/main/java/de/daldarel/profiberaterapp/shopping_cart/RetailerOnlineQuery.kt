/*
 * Asks the RetailConnectService which retailers are online for the cart's product variants,
 * passing a token that can cancel the request.
 */
package de.daldarel.profiberaterapp.shopping_cart

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.ExecuteArgs
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.pelnora.common.util.flux.ExecutionContext

class RetailerOnlineQuery(
  private val context: ExecutionContext<ExecuteArgs<*>, State, Action>,
  private val token: CancellationToken
) : (State) -> Task<List<ProductRetailer>> {

  override fun invoke(state: State): Task<List<ProductRetailer>> {
    val retailConnectService = (context.args as ExecuteArgs<*>).retailConnectService
    // Items keep their cart order and are spread into the vararg, e.g. two items give
    // onlineRetailers(token, v1, v2); an empty cart calls it with only the token.
    return state.shoppingCartItems.map { it.product.productVariant.toProductVariant() }.toTypedArray()
      .let { productVariants -> retailConnectService.onlineRetailers(token, *productVariants) }
  }
}
