/*
 * Applies a search result to the state: stores the found retailers and copies its minimum, maximum
 * and unit into the filter dialog state, keeping that dialog's other fields.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchRange

internal class RetailerListStateUpdate(private val retailerList: RetailerSearchRange) : (State) -> State {
  override fun invoke(state: State) = state.copy(
      retailers = retailerList.retailers,
      retailerFilterDialogState = state.retailerFilterDialogState.copy(minimum = retailerList.minimum, maximum = retailerList.maximum, unit = retailerList.unit))
}
