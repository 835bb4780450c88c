/*
 * Maps a selected menu item to a fragment action: the reset item yields OnFilterReset, while any
 * other item or a null item yields null.
 */
package de.daldarel.profiberaterapp.adviser

import android.view.MenuItem

import de.daldarel.profiberaterapp.R

internal object AdviserFragmentResetMenuMapper : (MenuItem?) -> AdviserFragment.Action? {
    override fun invoke(item: MenuItem?): AdviserFragment.Action? {
        return if (item?.itemId == R.id.action_reset) {
            AdviserFragment.Action.OnFilterReset
        } else {
            null
        }
    }
}
