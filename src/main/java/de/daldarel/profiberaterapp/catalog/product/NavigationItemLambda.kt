package de.daldarel.profiberaterapp.catalog.product

import android.widget.FrameLayout
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.Unit
import org.jetbrains.anko.matchParent

internal class NavigationItemLambda(
    private val createComponentContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>,
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val renderContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>
) : (NavigationItemFrameLayout) -> Unit {
    /**
     * Fills the navigation item with a scroll view holding all sections.
     */
    override fun invoke(thisFrameLayout: NavigationItemFrameLayout) {
        thisFrameLayout.styledNestedScrollView {
            StyledScrollContentLambda(createComponentContext, galleryPager, renderContext).invoke(this)
        }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
    }
}
