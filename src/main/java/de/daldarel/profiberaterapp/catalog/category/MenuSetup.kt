/*
 * Sets up the catalog options menu. It inflates the menu, tints every icon with the state's
 * primary color, and wires the shopping-cart action view through solder. A click dispatches
 * OpenShoppingCart, and a state subscription keeps the item's visibility and badge count in line
 * with the cart.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView

import androidx.core.view.forEach

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

import org.jetbrains.anko.find

object MenuSetup :

    (MenuContext<State, Action>, Context, Menu, MenuInflater, FluxStore<State>) -> Unit {

    override fun invoke(solder: MenuContext<State, Action>, context: Context, menu: Menu, inflater: MenuInflater, store: FluxStore<State>) {
        // Inflate the catalog menu and tint its icons with the primary color
        inflater.inflate(R.menu.catalog, menu)
        // Icons are tinted from one read of the state at setup, not from a subscription, so a
        // later colorPrimary change does not retint them here.
        store.read { state ->
            menu.forEach { menuItem ->
                menuItem.icon?.setTint(state.colorPrimary)
            }
        }

        // Reference the shopping cart icon and set up a listener
        menu.findItem(R.id.action_shopping_cart)?.let { menuItem ->
            menuItem.actionView?.also { actionView ->
                actionView.setOnClickListener {
                    solder.dispatch(Action.OpenShoppingCart)
                }

                // Keep the cart badge in sync with the shopping cart
                val badgeView = actionView.find<TextView>(R.id.cart_badge)
                // The subscription is tied to actionView as its owner and receives only the
                // shoppingCart part of the state.
                solder.onStateValueChanged(owner = actionView, mapper = { it.shoppingCart }) { shoppingCart ->
                    val isAvailable = shoppingCart.hasShoppingCart && shoppingCart.shoppingCartCount > 0
                    menuItem.isEnabled = isAvailable
                    menuItem.isVisible = isAvailable
                    // The badge text is updated even while the item is hidden, so it is current
                    // when the item reappears.
                    badgeView.text = shoppingCart.shoppingCartCount.toString()
                }
            }

        }
    }
}
