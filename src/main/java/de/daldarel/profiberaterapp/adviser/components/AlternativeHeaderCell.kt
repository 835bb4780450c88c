/*
 * Builds the outer row view for the alternatives header. It creates a FrameLayout through Anko
 * inside the given ComponentContext and renders an AlternativeHeaderContent into it. The
 * RenderContext received at construction is handed on to that content, so the header body works
 * against the same component context as the rest of the list.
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
 * Layout of a header for alternative entries.
 **************************************************************************************************/
internal class AlternativeHeaderCell(private val context: RenderContext<Unit, State, Action>) : (ComponentContext<Context, CategoryFixingAdviceListItem.AlternativeHeader>) -> View {
    override fun invoke(cell: ComponentContext<Context, CategoryFixingAdviceListItem.AlternativeHeader>) =
        cell.frameLayout {
            // The row takes the full parent width and is only as tall as the rendered content.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            // The label qualifier is required because inside the frameLayout block a bare context
            // resolves to the view's Android Context, not this class's RenderContext. A new
            // content renderer is created on every invoke.
            with(cell) { render(AlternativeHeaderContent(this@AlternativeHeaderCell.context)) }
        }
}
