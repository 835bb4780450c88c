package de.daldarel.profiberaterapp.more.retailersearch

import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.State

// Clears the stored cancellation only if it still belongs to this request
internal class RetailerSearchCancellationUpdate(private val cancellation: CancellationTokenSource) : (State) -> State {
  /**
   * If another request's source is stored, it is left untouched.
   */
  override fun invoke(state: State) = state.copy(cancellation = if (cancellation == state.cancellation) null else state.cancellation)
}
