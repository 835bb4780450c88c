/*
 * Maps the options menu's scanner and search items to their actions. Any other item yields null,
 * and so does a null item, whose id is then null.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.view.MenuItem

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action

object MenuItemToAction : (MenuItem?) -> Action? {
    override fun invoke(item: MenuItem?): Action? {
        return when (item?.itemId) {
            R.id.action_scanner -> CatalogRootFragment.Action.OpenScanner
            R.id.action_search -> CatalogRootFragment.Action.OpenSearchDialog
            else -> null
        }
    }
}
