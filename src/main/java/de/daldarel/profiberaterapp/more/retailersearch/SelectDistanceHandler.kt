/*
 * Turns a distance picked on the slider into a SelectDistance action dispatched through the render
 * context, without doing any range checking of its own.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.RenderContext

internal class SelectDistanceHandler(private val renderContext: RenderContext<*, *, RetailerFilterDialog.Action>) : (Int) -> Unit {
    override fun invoke(distance: Int) {
        renderContext.dispatch(RetailerFilterDialog.Action.SelectDistance(distance))
    }
}
