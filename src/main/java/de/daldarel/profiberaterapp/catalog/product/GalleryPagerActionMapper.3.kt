package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.PeekingContext

internal object GalleryPagerActionMapper : (PeekingContext<ProductTechnicalDataFragment.Action>, GalleryPagerComponent.Action) -> Task<Unit>? {
    override fun invoke(
            context: PeekingContext<ProductTechnicalDataFragment.Action>,
            action: GalleryPagerComponent.Action
    ): Task<Unit>? {
        // Only item clicks leave the pager, re-dispatched as the fragment's GalleryClick. All
        // other pager actions return null. The when is exhaustive, so a new pager action must be
        // listed here.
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
