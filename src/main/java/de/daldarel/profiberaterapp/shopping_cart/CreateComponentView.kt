/*
 * Builds the retailer list screen's root view: a navigation item frame layout whose content is
 * filled in by NavigationItemContent, which gets the same render context as both of its arguments.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.view.View
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.RenderArgs
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.RenderContext

internal object CreateComponentView :
    (RenderContext<RenderArgs, State, Action>) -> View {

    override fun invoke(
        context: RenderContext<RenderArgs, State, Action>
    ) = context.navigationItemFrameLayout(NavigationItemContent(context, context))
}
