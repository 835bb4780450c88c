package de.daldarel.profiberaterapp.catalog.product

import bolts.Task

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

/**
 * Only item clicks reach the parent, as GalleryClick with the clicked view and item. Every other
 * pager action returns null, so no parent action is dispatched for it.
 */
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
}
