/*
 * Builds the view for an alternative-header row as a frame layout that fills the row's width and
 * takes its content's height, then fills it through AlternativeHeaderRender with the shared render
 * context.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.View
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

internal class AlternativeHeaderCell(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, AlternativeHeader>) -> View {
    override operator fun invoke(cell: ReusableComponent.ComponentContext<Context, AlternativeHeader>): View =
        with(cell) {
            frameLayout {
                // Matching the parent's width makes the header span the full list row, and
                // wrapping the height lets the row grow to whatever the rendered header needs.
                lparams(
                    width = matchParent,
                    height = wrapContent
                )

                // A fresh AlternativeHeaderRender is created each time a cell is built, so it
                // holds no per-row state beyond the render context.
                render(
                    AlternativeHeaderRender(renderContext)
                )
            }
        }
}
