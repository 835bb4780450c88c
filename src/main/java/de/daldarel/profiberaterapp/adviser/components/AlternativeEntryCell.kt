/*
 * Builds the list row for an alternative-entry item: a frame that spans the row's full width and
 * takes its height from its content, with the AlternativeEntryContent component rendered inside it
 * using the render context held by the cell.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class AlternativeEntryCell(private val renderContext: RenderContext<Unit, State, Action>) :
        (ComponentContext<Context, AlternativeEntry>) -> View {
    override fun invoke(ctx: ComponentContext<Context, AlternativeEntry>): View = with(ctx) {
        frameLayout {
            // Match-parent width with wrap-content height lets the rendered content alone decide
            // how tall the row is.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

            render(AlternativeEntryContent(renderContext))
        }
    }
}
