/*
 * Routes actions raised by the gallery pager child up to the parent that hosts it, with one invoke
 * overload for each of three parents: the assembly fragment, the product home component and the
 * technical data fragment. A forwarded click becomes the parent's GalleryClick, and the result is
 * the Task from context.dispatch. Actions kept inside the pager yield null. Only the home overload
 * also forwards OnPlayClick, as PlayVideo carrying the clicked video. Each when is an expression
 * over GalleryPagerComponent.Action, so it must name every subtype, and a new gallery action will
 * not compile until each overload decides whether to forward it.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

internal object GalleryPagerActionMapper :
    (PeekingContext<ProductAssemblyFragment.Action>, GalleryPagerComponent.Action) -> Task<Unit>? {
    override fun invoke(context: PeekingContext<ProductAssemblyFragment.Action>, action: GalleryPagerComponent.Action) =
        when (action) {
            is GalleryPagerComponent.Action.OnItemClick ->
                context.dispatch(ProductAssemblyFragment.Action.GalleryClick(action.view, action.item))
            is GalleryPagerComponent.Action.SetPageIndex,
            is GalleryPagerComponent.Action.SetMedia,
            is GalleryPagerComponent.Action.GetCurrentIndex,
            is GalleryPagerComponent.Action.OnPlayClick,
            is GalleryPagerComponent.Action.OnDrag -> null
        }

    /**
     * JvmName is needed here and on the overload below. The overloads differ only in
     * PeekingContext's type argument, which is erased, so without it they would clash as one JVM
     * signature.
     */
    @JvmName("invokeHome")
    operator fun invoke(context: PeekingContext<ProductHomeComponent.Action>, action: GalleryPagerComponent.Action) =
        when (action) {
            is GalleryPagerComponent.Action.OnItemClick -> context.dispatch(
                ProductHomeComponent.Action.GalleryClick(
                    view = action.view,
                    position = action.item
                )
            )

            is GalleryPagerComponent.Action.OnPlayClick -> context.dispatch(
                ProductHomeComponent.Action.PlayVideo(action.video)
            )
            // not forwarded to the parent
            is GalleryPagerComponent.Action.SetPageIndex,
            is GalleryPagerComponent.Action.SetMedia,
            is GalleryPagerComponent.Action.GetCurrentIndex,
            is GalleryPagerComponent.Action.OnDrag -> null
        }

    @JvmName("invokeTechnicalData")
    operator fun invoke(
            context: PeekingContext<ProductTechnicalDataFragment.Action>,
            action: GalleryPagerComponent.Action
    ): Task<Unit>? {
        return when (action) {
            is GalleryPagerComponent.Action.OnItemClick -> context.dispatch(ProductTechnicalDataFragment.Action.GalleryClick(action.view, action.item))
            is GalleryPagerComponent.Action.SetPageIndex,
            is GalleryPagerComponent.Action.SetMedia,
            is GalleryPagerComponent.Action.GetCurrentIndex,
            is GalleryPagerComponent.Action.OnPlayClick,
            is GalleryPagerComponent.Action.OnDrag -> null
        }
    }
}
