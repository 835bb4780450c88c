/*
 * Forwards the location search component's value, which holds the coordinates and the suggestion,
 * unchanged to the dialog as a SelectLocation action through the render context's dispatch.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.pelnora.common.util.flux.RenderContext

internal class SelectLocationHandler(private val renderContext: RenderContext<*, *, RetailerFilterDialog.Action>) : (LocationSearchComponent.Value) -> Unit {
    override fun invoke(value: LocationSearchComponent.Value) {
        renderContext.dispatch(RetailerFilterDialog.Action.SelectLocation(value))
    }
}
