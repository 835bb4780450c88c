/*
 * Returns a copy of the search state with no retailer selected, keeping every other field as it
 * was.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.State

internal object ClearSelectedRetailerState : (State) -> State {
  override fun invoke(state: State) = state.copy(selectedRetailer = null)
}
