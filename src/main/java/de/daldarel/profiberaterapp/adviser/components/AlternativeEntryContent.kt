/*
 * Renders the body of one alternative-entry row by delegating to the shared renderCell helper with
 * the colorScoreDark color resource and the component's RenderContext. The class is a function
 * from a ComponentContext holding an AlternativeEntry to a FrameLayout, so it can be passed
 * wherever such a renderer is expected.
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
 * Content of an alternative entry cell
 **************************************************************************************************/
internal class AlternativeEntryContent(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.AlternativeEntry>) -> FrameLayout
{
    // Alternative entries are the advices after index recommendedCount in
    // FamilySearchItemsUpdater, e.g. indices 4 and 5 when recommendedCount is 3 and six advices
    // arrive.
    override fun invoke(render: ComponentContext<Context, CategoryFixingAdviceListItem.AlternativeEntry>) =
        renderCell(render, R.color.colorScoreDark, context)
}
