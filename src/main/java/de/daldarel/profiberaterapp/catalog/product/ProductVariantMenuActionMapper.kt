/*
 * Turns a menu item into a fragment action: the share and favorite ids map to their actions, and a
 * null item or any other id gives null.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.MenuItem
import de.daldarel.profiberaterapp.R

object ProductVariantMenuActionMapper: (MenuItem?) -> ProductVariantFragment.Action? {
  override fun invoke(menuItem: MenuItem?): ProductVariantFragment.Action? = when (menuItem?.itemId) {
    R.id.action_share -> ProductVariantFragment.Action.ShareProduct
    R.id.action_favorite -> ProductVariantFragment.Action.ToggleFavorite
    else -> null
  }
}
