/*
 * Execute arguments for the shopping cart component: the fragment, its lifecycle, and the database
 * and retail service that the action helpers reach through args.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.lifecycle.Lifecycle
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.ExecuteArgs
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase

class ShoppingCartExecuteArgs(
  override val fragment: ShoppingCartFragment
) : ExecuteArgs<ShoppingCartFragment> {

  /**
   * Satisfies LifecycleOwner, which ExecuteArgs extends, with the fragment's own lifecycle.
   */
  override val lifecycle: Lifecycle = fragment.lifecycle

  // Dependencies are resolved once, when the args are created.
  override val shoppingCartDatabase: ShoppingCartDatabase =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED, ShoppingCartDatabaseInjector(fragment, null, null)).value as ShoppingCartDatabase
  override val retailConnectService: RetailConnectService =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED, RetailConnectServiceInjector(fragment, null, null)).value as RetailConnectService
}
