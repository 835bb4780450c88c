/*
 * Turns a selected options-menu item into a fragment action.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.view.MenuItem
import de.daldarel.profiberaterapp.R

object ResetMenuItemMapper : (MenuItem?) -> FirestopFragment.Action? {

    override fun invoke(item: MenuItem?): FirestopFragment.Action? {
        // Only the reset item maps to OnFilterReset; a null item or any other id yields null.
        return when (item?.itemId) {
            R.id.action_reset -> FirestopFragment.Action.OnFilterReset
            else -> null
        }
    }

}
