/*
 * Wraps each retailer name search string in a SelectRetailerName action and dispatches it through
 * the render context, without trimming it or skipping empty text.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.RenderContext

internal class SelectRetailerNameHandler(private val renderContext: RenderContext<*, *, RetailerFilterDialog.Action>) : (String) -> Unit {
    override fun invoke(search: String) {
        renderContext.dispatch(RetailerFilterDialog.Action.SelectRetailerName(search))
    }
}
