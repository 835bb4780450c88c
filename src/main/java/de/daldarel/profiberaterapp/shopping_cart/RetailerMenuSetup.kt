/*
 * Inflates the retailer list menu into the given menu and tints the items' icons red.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.content.res.ColorStateList
import android.view.Menu
import android.view.MenuInflater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.MenuItemCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

internal object RetailerMenuSetup :
    (MenuContext<State, Action>, Context, Menu, MenuInflater, FluxStore<State>) -> Unit {
    override fun invoke(
        menuContext: MenuContext<State, Action>,
        context: Context,
        menu: Menu,
        inflater: MenuInflater,
        store: FluxStore<State>
    ) {
        inflater.inflate(R.menu.retailer_list, menu)
        // menu.size() is read after inflation, so the loop tints every item in the menu, including
        // any that were there before this call.
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            // Compose's Color.Red is converted to an ARGB int for a single-color ColorStateList,
            // which gives the same red in every view state.
            MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(Color.Red.toArgb()))
        }
    }
}
