/*
 * Places the product assembly content inside a styled nested scroll view within the navigation
 * item frame layout. The gallery pager component and render context are only passed through to
 * ProductAssemblyScrollContent, which lays out the actual sections.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.matchParent

internal class ProductAssemblyFrame(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val renderContext: RenderContext<Unit, State, Action>
) : (NavigationItemFrameLayout) -> Unit {
    override fun invoke(layout: NavigationItemFrameLayout) {
        with(layout) {
            // The scroll view fills the whole frame in both directions.
            styledNestedScrollView {
                ProductAssemblyScrollContent(galleryPager, renderContext)(this)
            }
                .lparams(matchParent, matchParent)
        }
    }
}
