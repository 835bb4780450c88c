/*
 * Builds the view for a recommendation-header row as a frame layout that takes the full row width
 * and its content's height, then fills it by rendering RecommendationHeaderRender with the shared
 * render context.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.View
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

internal class RecommendationHeaderCell(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, RecommendationHeader>) -> View {
    override operator fun invoke(cell: ReusableComponent.ComponentContext<Context, RecommendationHeader>): View =
        with(cell) {
            frameLayout {
                // Full width makes the header span the list row; wrapped height lets the row
                // follow the header layout's own height.
                lparams(
                    width = matchParent,
                    height = wrapContent
                )

                // A fresh RecommendationHeaderRender is built each time a cell is created, holding
                // only the render context, so header cells share no view state.
                render(
                    RecommendationHeaderRender(renderContext)
                )
            }
        }
}
