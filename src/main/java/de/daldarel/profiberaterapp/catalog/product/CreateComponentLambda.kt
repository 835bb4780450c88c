/*
 * Creates the root view of the technical-data screen: a navigation item frame layout whose content
 * NavigationItemLambda builds from the render context and the gallery pager.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.Unit

internal class CreateComponentLambda(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>) -> View
{
    // The same context fills both the state-subscription and the load-table context parameters.
    override fun invoke(createComponentContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>): View =
        createComponentContext.navigationItemFrameLayout(NavigationItemLambda(createComponentContext, galleryPager, createComponentContext))

}
