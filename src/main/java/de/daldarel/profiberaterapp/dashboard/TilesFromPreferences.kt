/*
 * State transform that loads tiles from shared preferences through getTiles and keeps the current
 * tiles when that returns null.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.SharedPreferences

class TilesFromPreferences(
    private val sharedPreferences: SharedPreferences
) : (DashboardFragment.State) -> DashboardFragment.State {
    override fun invoke(state: DashboardFragment.State): DashboardFragment.State =
        state.copy(tiles = sharedPreferences.getTiles() ?: state.tiles)

}
