/*
 * Reducer that replaces only the search text and keeps filters, results and cancellation handles
 * as they are.
 */
package de.daldarel.profiberaterapp.catalog

internal class ReloadWithSearchTextState(
        private val searchText: String):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        return state.copy(searchText = searchText)
    }
}
