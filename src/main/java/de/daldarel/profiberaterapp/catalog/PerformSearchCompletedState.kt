package de.daldarel.profiberaterapp.catalog

internal class PerformSearchCompletedState(
        private val s: SearchResultComponent.State): (Boolean?) -> SearchResultComponent.State {
    /**
     * The completion flag is ignored. The state captured at construction is returned unchanged.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(b: Boolean?): SearchResultComponent.State {
        return s
    }
}
