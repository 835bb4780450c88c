/*
 * Chooses the cell for each advice list item from the item's runtime subtype. Each of the four
 * branches passes the subtype's class as the key, together with the matching cell factory built on
 * the shared render context. The when has no else branch, so it compiles as an expression only
 * because the four is checks cover every subtype of CategoryFixingAdviceListItem; a new item
 * subtype needs its own branch here.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.AlternativeHeader
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.RecommendationEntry
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.RecommendationHeader
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

class ItemViewTypeSelector(private val renderContext: RenderContext<Unit, State, Action>) :
        (CellCreatorContext<CategoryFixingAdviceListItem>, CategoryFixingAdviceListItem) -> SimpleAdapter.Cell {
    /**
     * All items of one subtype pass the same class key, and different subtypes pass different
     * keys. A new cell factory object is built on every call, and every factory receives the same
     * renderContext.
     */
    override fun invoke(
            cellCreator: CellCreatorContext<CategoryFixingAdviceListItem>,
            item: CategoryFixingAdviceListItem
    ) = when (item) {
        is RecommendationHeader ->
            cellCreator.cell(RecommendationHeader::class, RecommendationHeaderCell(renderContext))

        is RecommendationEntry ->
            cellCreator.cell(RecommendationEntry::class, RecommendationEntryCell(renderContext))

        is AlternativeHeader ->
            cellCreator.cell(AlternativeHeader::class, AlternativeHeaderCell(renderContext))

        is AlternativeEntry ->
            cellCreator.cell(AlternativeEntry::class, AlternativeEntryCell(renderContext))
    }
}
