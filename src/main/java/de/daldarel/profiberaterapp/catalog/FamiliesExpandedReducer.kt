/*
 * Stores the expanded flag from a SetFamiliesExpanded action.
 */
package de.daldarel.profiberaterapp.catalog

import kotlin.jvm.functions.Function1

internal class FamiliesExpandedReducer(
        private val action: SearchResultComponent.Action.SetFamiliesExpanded,
) : Function1<SearchResultComponent.State, SearchResultComponent.State> {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // Only the second element of the families pair changes; the loaded families in first and
        // every other state field stay as they were.
        return state.copy(families = state.families.copy(second = action.expanded))
    }
}
