/*
 * Renders the header row that opens the recommendations section. It calls renderCellWithHeader
 * with the adviser_category_highlights string, the colorFischerRed color and the RenderContext. It
 * mirrors AlternativeHeaderContent, differing only in the title and color resources, and is
 * rendered inside RecommendationHeaderCell.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.widget.LinearLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Companion.renderCellWithHeader
import de.pelnora.common.util.flux.RenderContext

/***************************************************************************************************
 * Content of a recommendation header cell
 **************************************************************************************************/
internal class RecommendationHeaderContent(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationHeader>) -> LinearLayout
{
    // The RecommendationHeader wraps the first advice, because FamilySearchItemsUpdater classifies
    // index 0 as the header whatever recommendedCount is. So this row shows an advice as well as
    // the section title.
    override fun invoke(render: ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationHeader>) =
        renderCellWithHeader(render, R.string.adviser_category_highlights, R.color.colorFischerRed, context)
}
