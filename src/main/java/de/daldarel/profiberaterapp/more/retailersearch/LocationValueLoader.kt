/*
 * Wraps each search-component value it is called with in a LoadRetailer action and dispatches it
 * on the render context, so a value reaches retailer loading.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.pelnora.common.util.flux.RenderContext

internal class LocationValueLoader(private val renderContext: RenderContext) : (LocationSearchComponent.Value) -> Unit {
	override fun invoke(value: LocationSearchComponent.Value) {
		renderContext.dispatch(RetailerSearchFragment.Action.LoadRetailer(value))
	}
}
