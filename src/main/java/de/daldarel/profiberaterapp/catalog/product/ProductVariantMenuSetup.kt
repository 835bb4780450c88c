/*
 * Fills the product variant options menu. It inflates the menu resource and tints each item's icon
 * with the primary color. It then reads the shopping cart part of the store and, once that read
 * succeeds, hands the result to ProductVariantMenuUpdater with the menu, the menu context and the
 * store.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import de.daldarel.profiberaterapp.R
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

object ProductVariantMenuSetup: (MenuContext<ProductVariantFragment.State, ProductVariantFragment.Action>, Context, Menu, MenuInflater, FluxStore<ProductVariantFragment.State>) -> Unit {
  override fun invoke(
      solder: MenuContext<ProductVariantFragment.State, ProductVariantFragment.Action>,
      context: Context,
      menu: Menu,
      inflater: MenuInflater,
      store: FluxStore<ProductVariantFragment.State>
  ) {
    inflater.inflate(R.menu.product_variant, menu)
    menu.forEach {
      // Items without an icon are skipped by the safe call.
      it.icon?.setTint(ContextCompat.getColor(context, R.color.colorPrimary))
    }
    store.read(block = ShoppingCartSelector).onSuccessResult(ProductVariantMenuUpdater(menu, solder, store))
  }
}
