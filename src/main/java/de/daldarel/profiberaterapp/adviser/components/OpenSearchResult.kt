/*
 * Returns a copy of the adviser state whose search-result sub-state stores the current product
 * advice request and is flagged to open the results.
 */
package de.daldarel.profiberaterapp.adviser.components

/**
 * Opens the search results for the current product advice request.
 */
private object OpenSearchResult : (AdviserComponent.State) -> AdviserComponent.State {
  override fun invoke(state: AdviserComponent.State): AdviserComponent.State {
    val advFamSRCState = state.adviserFamilySearchResultComponentState
    // Only the search-result sub-state changes; every other field of the state is kept as it is.
    return state.copy(
            adviserFamilySearchResultComponentState = advFamSRCState.copy(
                    lastProductAdviceRequest = state.productAdviceRequest(),
                    shouldOpenResults = true))
  }
}
