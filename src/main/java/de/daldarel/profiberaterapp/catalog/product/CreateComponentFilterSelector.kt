/*
 * Maps a selected options-menu item to a fragment action: the filter item opens the filter dialog,
 * and any other item, or a null item, yields no action.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.MenuItem
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action

internal object CreateComponentFilterSelector : (MenuItem?) -> Action? {

    override fun invoke(item: MenuItem?): Action? = when (item?.itemId) {
        R.id.action_filter -> Action.OpenFilterDialog
        else -> null
    }
}
