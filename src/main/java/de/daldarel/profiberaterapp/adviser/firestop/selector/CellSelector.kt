/*
 * Decides how each entry of the firestop result list is drawn. The adapter calls it with a
 * cell-creator context and an item. A when over the item's concrete subtype returns a cell keyed
 * by that subtype's class, paired with the matching view builder. Every builder gets the one
 * render context held here.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

/**
 * Holds only the render context, which is passed to all four cell view builders so every row kind
 * works against the same component.
 */
internal class CellSelector(private val renderContext: RenderContext<Unit, State, Action>)
  : (CellCreatorContext<CategoryFixingAdviceListItem>, CategoryFixingAdviceListItem) -> SimpleAdapter.Cell {

  // Picks the cell type matching the concrete list item
  override fun invoke(cellCreator: CellCreatorContext<CategoryFixingAdviceListItem>, item: CategoryFixingAdviceListItem) = when (item) {
    is RecommendationHeader -> cellCreator.cell(RecommendationHeader::class, RecommendationHeaderCellView(renderContext))
    is RecommendationEntry -> cellCreator.cell(RecommendationEntry::class, RecommendationEntryCellView(renderContext))
    is AlternativeHeader -> cellCreator.cell(AlternativeHeader::class, AlternativeHeaderCellView(renderContext))
    is AlternativeEntry -> cellCreator.cell(AlternativeEntry::class, AlternativeEntryCellView(renderContext))
  }
}
