/*
 * Opens the retailer list: invoking it pushes a RetailerListFragment built from the state's online
 * retailers and a request for one product.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.shopping_cart.ProductsRequested
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment
import de.daldarel.profiberaterapp.util.mainActivity
import de.pelnora.common.util.flux.ExecutionContext

class BuyProductNavigation(private val context: ExecutionContext<ProductVariantFragment.ExecuteArgs<*>, ProductVariantFragment.State, ProductVariantFragment.Action>, private val state: ProductVariantFragment.State): () -> Unit? {
  /**
   * Yields null and pushes nothing when the fragment has no main activity.
   */
  override fun invoke(): Unit? =
    context.args.fragment.mainActivity()?.push(RetailerListFragment.newInstance(state.onlineRetailers, ProductsRequested(1)))
}
