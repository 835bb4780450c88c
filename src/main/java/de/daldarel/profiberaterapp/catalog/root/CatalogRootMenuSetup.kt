/*
 * Builds the catalog root options menu: it inflates the items, tints every icon with the state's
 * primary color, and wires the shopping cart item's action view to dispatch OpenShoppingCart. A
 * subscription bound to that view then keeps the cart item in step with the shopping cart part of
 * the state.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

internal object CatalogRootMenuSetup :
    (MenuContext<CatalogRootFragment.State, CatalogRootFragment.Action>, Context, Menu, MenuInflater, FluxStore<CatalogRootFragment.State>) -> Unit {
    override fun invoke(
        solder: MenuContext<CatalogRootFragment.State, CatalogRootFragment.Action>,
        context: Context,
        menu: Menu,
        inflater: MenuInflater,
        store: FluxStore<CatalogRootFragment.State>
    ) {

        inflater.inflate(R.menu.catalog_root, menu)
        store.read { state ->
            (0 until menu.size())
                .map(menu::getItem)
                .forEach { menuItem -> menuItem.icon?.setTint(state.colorPrimary) }
        }

        // Without the cart item or its action view, the menu keeps only the tinted items, and no
        // click or badge binding is made.
        val menuItem = menu.findItem(R.id.action_shopping_cart) ?: return
        val actionView = menuItem.actionView ?: return

        actionView.setOnClickListener {
            solder.dispatch(CatalogRootFragment.Action.OpenShoppingCart)
        }
        val badge: TextView = actionView.findViewById(R.id.cart_badge)

        solder.onStateValueChanged(actionView, { it.shoppingCart }, { cart ->
            val visible = cart.hasShoppingCart && cart.shoppingCartCount > 0
            menuItem.let { item ->
                item.isEnabled = visible
                item.isVisible = visible
            }
            badge.text = cart.shoppingCartCount.toString()
        })
    }
}
