/*
 * Returns the state captured at construction whenever a completion value arrives, and ignores the
 * Boolean, even null.
 */
package de.daldarel.profiberaterapp.catalog

internal class PerformSearchCompletedState(
        private val state: SearchResultComponent.State): (Boolean?) -> SearchResultComponent.State {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(completed: Boolean?): SearchResultComponent.State {
        return state
    }
}
