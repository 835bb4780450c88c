/*
 * Holds two view builders that hand their content to other builders. NavigationItemLambda puts a
 * styled nested scroll view that fills the navigation item frame and has StyledScrollContentLambda
 * fill it; ProductVariantNavigationItemLambda creates the product variant screen's navigation item
 * frame layout and passes its content to NavigationItemContent.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.widget.FrameLayout
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.Unit
import org.jetbrains.anko.matchParent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import kotlin.jvm.internal.Ref

internal class NavigationItemLambda(
    private val createComponentContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>,
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val renderContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>
) : (NavigationItemFrameLayout) -> Unit {
    override fun invoke(thisFrameLayout: NavigationItemFrameLayout) {
        thisFrameLayout.styledNestedScrollView {
            // A new content builder is made on each call and receives this scroll view as its
            // receiver.
            StyledScrollContentLambda(createComponentContext, galleryPager, renderContext).invoke(this)
        }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
    }
}

/**
 * The coordinator and snackbar manager arrive in Ref.ObjectRef holders, so their element can be
 * set or read later by whoever shares the same holder; they are passed on here unread, together
 * with the home component.
 */
internal class ProductVariantNavigationItemLambda(
    private val coordinator: Ref.ObjectRef<CoordinatorLayout>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val homeComponent: FluxChildComponent<ProductHomeComponent.Action>
) : Function1<RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>, View> {
    override fun invoke(ctx: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>): View {
        return ctx.navigationItemFrameLayout(NavigationItemContent(ctx, coordinator, snackbarManager, homeComponent))
    }
}
