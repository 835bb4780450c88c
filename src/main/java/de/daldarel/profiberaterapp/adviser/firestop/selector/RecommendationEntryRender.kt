/*
 * Renders one recommendation-entry cell through the shared renderCell of
 * FirestopCategoriesSearchResultComponent with the red colour, while AlternativeEntryRender makes
 * the same call with the dark score colour.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.widget.FrameLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

internal class RecommendationEntryRender(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, RecommendationEntry>) -> FrameLayout {
    /**
     * The cell context and render context go to renderCell untouched, so the FrameLayout's content
     * and any dispatched actions come from there; this class only selects the colour.
     */
    override operator fun invoke(it: ReusableComponent.ComponentContext<Context, RecommendationEntry>): FrameLayout =
                    FirestopCategoriesSearchResultComponent.renderCell(
                        it,
                        R.color.colorFischerRed,
                        renderContext
                    )

    }
