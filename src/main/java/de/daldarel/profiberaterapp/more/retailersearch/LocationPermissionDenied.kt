/*
 * Turns a permission-denied callback into an OnPermissionDenied action dispatched on the render
 * context, passing the possibly null response through unchanged.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import com.karumi.dexter.listener.PermissionDeniedResponse
import de.pelnora.common.util.flux.RenderContext

internal class LocationPermissionDenied(private val renderContext: RenderContext) : (PermissionDeniedResponse?) -> Unit {
	override fun invoke(permission: PermissionDeniedResponse?) {
		renderContext.dispatch(RetailerSearchFragment.Action.OnPermissionDenied(permission))
	}
}
