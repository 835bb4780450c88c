/*
 * Renders the header row that opens the alternatives section. It calls renderCellWithHeader with
 * the adviser_category_alternatives string, the colorScoreDark color and the RenderContext. It
 * mirrors RecommendationHeaderContent, differing only in those two resources, and is rendered
 * inside AlternativeHeaderCell.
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
 * Content of the alternative entries' header cell
 **************************************************************************************************/
internal class AlternativeHeaderContent(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.AlternativeHeader>) -> LinearLayout
{
    // The AlternativeHeader item wraps the advice at index recommendedCount, so the header row
    // carries an advice of its own besides the section title. With recommendedCount 3, that is
    // index 3.
    override fun invoke(render: ComponentContext<Context, CategoryFixingAdviceListItem.AlternativeHeader>) =
        renderCellWithHeader(render, R.string.adviser_category_alternatives, R.color.colorScoreDark, context)
}
