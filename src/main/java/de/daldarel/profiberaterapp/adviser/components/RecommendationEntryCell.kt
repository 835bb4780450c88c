/*
 * Builds the outer row view for a recommended entry. It creates a FrameLayout through Anko inside
 * the given ComponentContext and renders a RecommendationEntryContent into it. The RenderContext
 * received at construction is passed down unchanged, so each entry's body uses the same component
 * context as the list.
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
 * Cell for recommended items.
 **************************************************************************************************/
internal class RecommendationEntryCell(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationEntry>) -> View {
    override fun invoke(cell: ComponentContext<Context, CategoryFixingAdviceListItem.RecommendationEntry>) =
        cell.frameLayout {
            // The row fills the parent's width, and its height wraps the rendered content.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            // The label qualifier is required because inside the frameLayout block a bare context
            // means the view's Android Context rather than this class's RenderContext. A fresh
            // content renderer is built per invoke.
            with(cell) { render(RecommendationEntryContent(this@RecommendationEntryCell.context)) }
        }
}
