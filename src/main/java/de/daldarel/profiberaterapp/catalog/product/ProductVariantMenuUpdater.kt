/*
 * Brings the options menu in line with the cart and the favorite flag. The cart item and its badge
 * view follow the ShoppingCart argument. The favorite icon is set later, from a read of the store.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext
import org.jetbrains.anko.find

internal class ProductVariantMenuUpdater(
  private val menu: Menu,
  private val context: MenuContext<ProductVariantFragment.State, ProductVariantFragment.Action>,
  private val store: FluxStore<ProductVariantFragment.State>
) : (ShoppingCart) -> Task<MenuItem>? {
  /**
   * Returns null when the menu has no favorite item. Otherwise it returns the task of the store
   * read.
   */
  override fun invoke(shoppingCart: ShoppingCart): Task<MenuItem>? {
    // Shopping Cart
    val shoppingCartMenuItem = menu.findItem(R.id.action_shopping_cart)
    // If the menu has no cart item, the cart update is skipped.
    shoppingCartMenuItem?.run {
      isVisible = shoppingCart.isBadgeVisible
      actionView?.let { actionView ->
        actionView.setOnClickListener { context.dispatch(ProductVariantFragment.Action.OpenShoppingCart) }
        // The badge flag controls both the menu item and its action view.
        actionView.visibility = if (shoppingCart.isBadgeVisible)
          View.VISIBLE
        else
          View.GONE
        // Shows the cart count as a number, for example "3".
        actionView.find<TextView>(R.id.cart_badge).text = shoppingCart.shoppingCartCount.toString()

      }
    }

    // Favorites
    return menu.findItem(R.id.action_favorite)?.let { item ->
      store.read {
        // The icon is chosen from the favorite flag in the state read from the store.
        item.setIcon(
          if (it.isFavorite)
            R.drawable.ic_star_filled
          else
            R.drawable.ic_star_outline
        )
      }
    }
  }
}
