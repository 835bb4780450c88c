/*
 * Renders the body of one recommended-entry row by calling the shared renderCell helper with the
 * colorFischerRed color resource and the RenderContext. It differs from AlternativeEntryContent
 * only in the color passed, so both kinds of entry share one layout routine.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.widget.FrameLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Companion.renderCell
import de.pelnora.common.util.flux.RenderContext

/***************************************************************************************************
 * Content of a recommended item cell
 **************************************************************************************************/
internal class RecommendationEntryContent(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationEntry>) -> FrameLayout
{
    // Recommended entries are indices 1 to recommendedCount − 1. With recommendedCount 1, the
    // range 1..0 is empty and no entry rows appear between the two headers.
    override fun invoke(render: ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationEntry>) =
        renderCell(render, R.color.colorFischerRed, context)
}
