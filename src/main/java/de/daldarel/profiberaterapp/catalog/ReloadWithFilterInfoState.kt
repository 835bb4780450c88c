package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.model.FilterInfo

internal class ReloadWithFilterInfoState(
        private val info: FilterInfo):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(it: SearchResultComponent.State): SearchResultComponent.State {
        // Drops categories, families and variants so that no results from the old filter remain
        // beside the new one.
        return it.copy(
                filterInfo = info,
                categories = it.categories.copy(first = null),
                families = it.families.copy(first = null),
                variants = null)
    }
}
