/*
 * Stores the expanded flag from a SetCategoriesExpanded action.
 */
package de.daldarel.profiberaterapp.catalog

import kotlin.jvm.functions.Function1

internal class CategoriesExpandedReducer(
        private val action: SearchResultComponent.Action.SetCategoriesExpanded,
) : Function1<SearchResultComponent.State, SearchResultComponent.State> {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // Only the second element of the categories pair changes; the category data in first and
        // every other state field stay as they were.
        return state.copy(categories = state.categories.copy(second = action.expanded))
    }
}
