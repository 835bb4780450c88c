/*
 * Wraps any Exception it is invoked with into a search-result RequestError event.
 */
package de.daldarel.profiberaterapp.catalog

private object RequestErrorMapper : (Exception) -> SearchResultComponentViewModel.Event.Error.RequestError {
    override fun invoke(exception: Exception) = SearchResultComponentViewModel.Event.Error.RequestError(exception)
}
