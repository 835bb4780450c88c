package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

/**
 * Builds the navigation item view for each render. The two Ref holders are shared with
 * NavigationItemContent, which fills them while building the layout, so later readers see the same
 * coordinator and snackbar manager.
 */
internal class NavigationItemLambda(
    private val coordinator: Ref.ObjectRef<CoordinatorLayout>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val homeComponent: FluxChildComponent<ProductHomeComponent.Action>
) : Function1<RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>, View> {
    override fun invoke(ctx: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>): View {
        return ctx.navigationItemFrameLayout(NavigationItemContent(ctx, coordinator, snackbarManager, homeComponent))
    }
}
