/*
 * Opens a shopping cart session and, only when that reports success, raises the buy box refresh
 * counter in the store; any exception is printed and swallowed.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.flux.ExecutionContext

suspend fun loginToWebShopSession(context: ExecutionContext<ProductVariantFragment.ExecuteArgs<*>, ProductVariantFragment.State, *>) {
  try {
    val args = context.args as ProductVariantFragment.ExecuteArgs<*>
    val loggedIn: Boolean = args.shoppingCartRepository.openSession()
    if (loggedIn) {
      context.store.transform(RefreshBuyBoxCounterUpdate)
    }
  } catch (ex: Exception) {
    ex.printStackTrace()
  }
}
