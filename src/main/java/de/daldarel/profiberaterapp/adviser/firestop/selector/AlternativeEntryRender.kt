/*
 * Renders one alternative-entry cell by handing the cell context to the shared renderCell of
 * FirestopCategoriesSearchResultComponent with the dark score colour; RecommendationEntryRender
 * makes the same call with the red colour instead.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.widget.FrameLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

internal class AlternativeEntryRender(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, AlternativeEntry>) -> FrameLayout {
    /**
     * The cell context and render context pass through unchanged, so layout, text and click
     * dispatch all come from renderCell; this class only selects the colour resource.
     */
    override operator fun invoke(it: ReusableComponent.ComponentContext<Context, AlternativeEntry>): FrameLayout =
                    FirestopCategoriesSearchResultComponent.renderCell(
                        it,
                        R.color.colorScoreDark,
                        renderContext
                    )
    }
