package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

/***************************************************************************************************
 * Adapter update
 **************************************************************************************************/
/**
 * Triggers the update of data inside the component's adapter when the state has changed. This
 * takes care of segregating the advice list into a recommendation header, recommended entries,
 * an alternative header and alternative entries.
 */
internal class FamilySearchItemsUpdater(private val context: RenderContext<Unit, State, Action>) :
        (SimpleAdapter<CategoryFixingAdviceListItem>, State) -> Unit {
    override fun invoke(adapter: SimpleAdapter<CategoryFixingAdviceListItem>, state: State) {
        // A null response or a null advice list yields an empty list, which still replaces the
        // adapter's items and still triggers the dispatch below.
        val response = state.fixingAdviceResponse
        val advices = response?.advices

        /* (Re)populate the family search result list */
        val searchResultItems = if (response != null && advices != null) {
                advices.mapIndexed { itemIdx, it ->
                    /* Determine, if the current item is a recommendation entry, the recommendation
                     * header, an alternative entry, or the alternative header */

                    // Branch order matters: index 0 is always the recommendation header, even when
                    // recommendedCount is 0 or 1 and the entry range is empty. With
                    // recommendedCount 3: 0 is the header, 1–2 are entries, 3 is the alternative
                    // header, and 4+ are alternative entries.
                    when {
                        itemIdx == 0 -> AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.RecommendationHeader(it)
                        itemIdx in 1..(response.recommendedCount - 1) -> AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.RecommendationEntry(it)
                        // When recommendedCount is at or beyond the list size, no alternative
                        // header is produced.
                        itemIdx == response.recommendedCount -> AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.AlternativeHeader(it)
                        else -> AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry(it)
                    }
                }
        } else listOf<CategoryFixingAdviceListItem>()

        // The list is capped at visibleAdviserCategoryResults only while the "more results" layout
        // is shown. For example, with 8 items and a limit of 5, the adapter gets items 0–4.
        val truncatedResult = if(state.showMoreResultsLayout) {
            if (searchResultItems.size > AdviserFamilySearchResultComponent.visibleAdviserCategoryResults)
                searchResultItems.subList(0,AdviserFamilySearchResultComponent.visibleAdviserCategoryResults)
            else
                searchResultItems.subList(0,searchResultItems.size)
        } else {
            // Without the "more results" layout, every item is shown.
            searchResultItems
        }

        /* Once the adapter holds the new items, let the component update the "more results" layout */
        adapter.setItems(truncatedResult).continueWith {
            context.dispatch(Action.
                    ShowMoreResultsLayout)
        }
    }
}
