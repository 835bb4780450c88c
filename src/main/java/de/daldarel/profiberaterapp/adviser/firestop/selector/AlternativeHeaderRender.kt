/*
 * Renders an alternative-header row through the shared renderCellWithHeader of
 * FirestopCategoriesSearchResultComponent, supplying the alternatives title string and the dark
 * score colour.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.widget.LinearLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeHeader
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

internal class AlternativeHeaderRender(
    private val renderContext: RenderContext<Unit, State, FirestopCategoriesSearchResultComponent.Action>
) : (ReusableComponent.ComponentContext<Context, AlternativeHeader>) -> LinearLayout {
    /**
     * Only the two resources differ from RecommendationHeaderRender, which passes the highlights
     * title and the red colour; the returned LinearLayout is exactly what renderCellWithHeader
     * builds.
     */
    override operator fun invoke(it: ReusableComponent.ComponentContext<Context, AlternativeHeader>): LinearLayout =
                    FirestopCategoriesSearchResultComponent.renderCellWithHeader(
                        it,
                        R.string.adviser_category_alternatives,
                        R.color.colorScoreDark,
                        renderContext
                    )
    }
