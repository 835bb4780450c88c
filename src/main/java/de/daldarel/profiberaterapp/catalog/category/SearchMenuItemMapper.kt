/*
 * Maps a selected menu item to OpenSearchDialog when it is the search item; any other id, or a
 * null item, gives null.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.view.MenuItem

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action

object SearchMenuItemMapper :

    (MenuItem?) -> Action? {

    override fun invoke(item: MenuItem?) = when (item?.itemId) {
        R.id.action_search -> Action.OpenSearchDialog
        else -> null
    }
}
