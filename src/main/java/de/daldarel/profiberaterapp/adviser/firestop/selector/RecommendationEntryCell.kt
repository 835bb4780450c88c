/*
 * Builds the view for a recommendation-entry row as a frame layout that fills the row's width and
 * wraps its height, then fills it through RecommendationEntryRender with the shared render
 * context.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.View
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

internal class RecommendationEntryCell(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, RecommendationEntry>) -> View {
    override operator fun invoke(cell: ReusableComponent.ComponentContext<Context, RecommendationEntry>): View =
        with(cell) {
            frameLayout {
                // Full width lets the entry span the list row; wrapped height lets each row size
                // itself to the content RecommendationEntryRender adds.
                lparams(
                    width = matchParent,
                    height = wrapContent
                )

                // A new RecommendationEntryRender is created for every cell built, carrying only
                // the shared render context, so nothing is kept between rows.
                render(
                    RecommendationEntryRender(renderContext)
                )
            }
        }

}
