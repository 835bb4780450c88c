/*
 * Reads the maps child's state out of the dashboard state, the field that MapsStateMerger writes
 * back.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.dashboard.DashboardFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent

object MapsStateSelector : (State) -> MapsComponent.State {
    override fun invoke(state: State): MapsComponent.State {
        return state.mapsComponentState
    }

}
