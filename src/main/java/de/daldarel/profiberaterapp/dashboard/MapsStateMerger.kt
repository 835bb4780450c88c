/*
 * Writes the maps child's state back into the dashboard state and keeps every other field, the
 * same field that MapsStateSelector reads.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.dashboard.DashboardFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent

object MapsStateMerger : (State, MapsComponent.State) -> State {

    override fun invoke(parent: State, child: MapsComponent.State): State =
        parent.copy(mapsComponentState = child)
}
