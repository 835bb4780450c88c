/*
 * Renders a recommendation-header row through the shared renderCellWithHeader of
 * FirestopCategoriesSearchResultComponent, supplying the highlights title string and the red
 * colour.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.widget.LinearLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.RecommendationHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

internal class RecommendationHeaderRender(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, RecommendationHeader>) -> LinearLayout {
    /**
     * This differs from AlternativeHeaderRender only in the title and colour resources; the
     * LinearLayout is returned exactly as renderCellWithHeader builds it.
     */
    override operator fun invoke(it: ReusableComponent.ComponentContext<Context, RecommendationHeader>): LinearLayout =
                    FirestopCategoriesSearchResultComponent.renderCellWithHeader(
                        it,
                        R.string.adviser_category_highlights,
                        R.color.colorFischerRed,
                        renderContext
                    )
    }
