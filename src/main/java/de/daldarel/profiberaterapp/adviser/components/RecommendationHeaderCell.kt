/*
 * Builds the outer row view for the recommendations header. It creates a FrameLayout through Anko
 * inside the given ComponentContext and renders a RecommendationHeaderContent into it. The
 * RenderContext received at construction is forwarded unchanged, so the header body shares the
 * component context used by every other row.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/***************************************************************************************************
 * Cell for the recommendations' header.
 **************************************************************************************************/
internal class RecommendationHeaderCell(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationHeader>) -> View {
    override fun invoke(cell: ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationHeader>) =
        cell.frameLayout {
            // The row takes the full parent width, and its height follows the content.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            // The label qualifier is required because inside the frameLayout block a bare context
            // resolves to the view's Android Context, not this class's RenderContext. A new
            // content renderer is created each call.
            with(cell) { render(RecommendationHeaderContent(this@RecommendationHeaderCell.context)) }
        }
}
