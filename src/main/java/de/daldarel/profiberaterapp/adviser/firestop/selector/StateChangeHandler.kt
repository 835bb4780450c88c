/*
 * Turns each new State into the adapter's item list: advised categories from the response are
 * wrapped as typed list items, the list is cut to the visible result count while the more-results
 * layout is shown, and after the adapter accepts the items a ShowMoreResultsLayout action is
 * dispatched through the render context.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

internal class StateChangeHandler(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (SimpleAdapter<CategoryFixingAdviceListItem>, State) -> Unit {
    override fun invoke(
        adapter: SimpleAdapter<CategoryFixingAdviceListItem>,
        state: State
    ) {
        // A missing response or a null category list yields an empty item list, which is still
        // passed to the adapter and still triggers the dispatch below.
        val allItems =
            if (state.firestopAdvisedCategoriesResponse?.advisedCategories == null) emptyList()
            else state.firestopAdvisedCategoriesResponse.advisedCategories.map {
                // indexOf returns the first equal element, so a category repeated later in the
                // list gets the index of its first occurrence and the same item type.
                val idx =
                    state.firestopAdvisedCategoriesResponse.advisedCategories.indexOf(
                        it
                    )
                when {
                    // The first category becomes the header row, so with three categories the
                    // result is header, entry, entry.
                    idx == 0 -> RecommendationHeader(
                        it
                    )
                    // Indices 1 up to size minus one become recommendation entries; for a list of
                    // four, indices 1, 2 and 3 land here.
                    idx in 1 until state.firestopAdvisedCategoriesResponse.advisedCategories.size -> RecommendationEntry(
                        it
                    )
                    idx == state.firestopAdvisedCategoriesResponse.advisedCategories.size ->
                        AlternativeHeader(
                            it
                        )

                    else -> AlternativeEntry(
                        it
                    )
                }
            }
        // While the "more results" layout is shown, only the visible number of results is listed
        val items = if (state.showMoreResultsLayout) {
            // When more items exist than the visible limit, only the first limit items are kept;
            // otherwise subList over the full range keeps every item.
            if (allItems.size > FirestopCategoriesSearchResultComponent.visibleAdviserCategoryResults) allItems.subList(
                0,
                FirestopCategoriesSearchResultComponent.visibleAdviserCategoryResults
            ) else allItems.subList(
                0,
                allItems.size
            )
        } else allItems
        // setItems returns a continuation, so the action is dispatched only once the adapter has
        // taken the new list.
        adapter.setItems(items).continueWith {
            // This dispatch follows every state change handled here, whether or not the list was
            // truncated.
            renderContext.dispatch(Action.ShowMoreResultsLayout)
        }
    }
}
