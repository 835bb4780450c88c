package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.PeekingContext

/**
 * Only user clicks reach the parent. A null result keeps the action inside the pager. The when has
 * no else, so each new pager action must be sorted here.
 */
internal object GalleryPagerActionMapper :
    (PeekingContext<ProductHomeComponent.Action>, GalleryPagerComponent.Action) -> Task<Unit>? {

    override fun invoke(context: PeekingContext<ProductHomeComponent.Action>, action: GalleryPagerComponent.Action) =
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
}
