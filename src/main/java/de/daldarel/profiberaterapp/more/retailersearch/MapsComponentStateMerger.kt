/*
 * Writes the maps child state back into the search screen state, replacing the previous child
 * state.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.State

internal object MapsComponentStateMerger : (State, MapsComponent.State) -> State {
  override fun invoke(parent: State, child: MapsComponent.State) = parent.copy(mapsComponentState = child)
}
