/*
 * Maps a toolbar menu item to a search screen action; only the filter item yields OpenFilter.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.MenuItem
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.Action

object FilterMenuItemMapper : (MenuItem?) -> Action? {
  /**
   * A null item or any other id gives null, meaning no action.
   */
  override fun invoke(menuItem: MenuItem?): Action? = when (menuItem?.itemId) {
    R.id.action_filter -> Action.OpenFilter
    else -> null
  }
}
