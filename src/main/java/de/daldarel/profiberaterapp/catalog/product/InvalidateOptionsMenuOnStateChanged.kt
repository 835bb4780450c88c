/*
 * Asks the hosting activity to rebuild its options menu each time it is invoked. The view and
 * state arguments are not read.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.app.Activity
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.flux.RenderContext

internal class InvalidateOptionsMenuOnStateChanged(
    private val renderContext: RenderContext<
            ProductVariantFragment.RenderArgs,
            ProductVariantFragment.State,
            ProductVariantFragment.Action
            >
) : Function2<NavigationItemFrameLayout, ProductVariantFragment.State, Unit> {

    override fun invoke(view: NavigationItemFrameLayout, state: ProductVariantFragment.State) {
        val ctx = renderContext.ctx
        // If ctx is not an Activity, nothing happens.
        if (ctx is Activity) {
            ctx.invalidateOptionsMenu()
        }
    }
}
