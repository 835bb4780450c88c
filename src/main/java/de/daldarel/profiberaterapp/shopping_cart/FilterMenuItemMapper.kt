/*
 * Turns a toolbar menu selection into a retailer list action. Only the filter item yields
 * OpenFilterDialog; any other item, or a null item, yields null.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.view.MenuItem
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action.OpenFilterDialog

internal object FilterMenuItemMapper : ((MenuItem?) -> Action?) {
    override fun invoke(item: MenuItem?) =
        when (item?.itemId) {
            R.id.action_filter -> OpenFilterDialog
            else -> null
        }
}
