/*
 * Builds the product assembly screen's root view from a render context. A navigation item frame
 * layout is created on that context, and a frame filler fills it using the shared gallery pager
 * component.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext

internal class ProductAssemblyComponentBuilder(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (RenderContext<Unit, State, Action>) -> View {
    /**
     * A new ProductAssemblyFrame is made on every call, so each call builds a fresh view tree.
     */
    override fun invoke(context: RenderContext<Unit, State, Action>): View {
        return context.navigationItemFrameLayout {
            ProductAssemblyFrame(galleryPager, context)(this)
        }
    }
}
