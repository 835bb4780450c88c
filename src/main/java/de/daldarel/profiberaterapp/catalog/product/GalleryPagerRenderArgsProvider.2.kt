package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.InjectionContext

internal object GalleryPagerRenderArgsProvider : Function3<InjectionContext, Unit, HasFragment<ProductTechnicalDataFragment>, Pair<GalleryPagerComponent.RenderArgs, Unit>> {
    override fun invoke(context: InjectionContext, unit: Unit, fragment: HasFragment<ProductTechnicalDataFragment>): Pair<GalleryPagerComponent.RenderArgs, Unit> {
        // The pager always gets RenderArgs(false), whatever the fragment. Unit fills the second
        // slot, matching the Unit type parameter of the pager's capacitor.
        return Pair(GalleryPagerComponent.RenderArgs(false), Unit)
    }
}
