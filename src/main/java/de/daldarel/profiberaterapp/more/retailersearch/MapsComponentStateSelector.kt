/*
 * Reads the maps child state out of the search screen state, the counterpart of the merger.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.State

internal object MapsComponentStateSelector : (State) -> MapsComponent.State {
  override fun invoke(state: State) = state.mapsComponentState
}
