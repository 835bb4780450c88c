package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.InjectionContext

import kotlin.Pair
import kotlin.Unit

/**
 * Ignores all three inputs and always gives the gallery pager the same render args, false, paired
 * with Unit.
 */
internal object GalleryPagerRenderArgsProvider :
    (InjectionContext, Unit, HasFragment<out ProductAssemblyFragment>) -> Pair<GalleryPagerComponent.RenderArgs, Unit> {

    override fun invoke(
        injectionContext: InjectionContext,
        unit: Unit,
        fragment: HasFragment<out ProductAssemblyFragment>
    ) = GalleryPagerComponent.RenderArgs(false) to Unit
}
