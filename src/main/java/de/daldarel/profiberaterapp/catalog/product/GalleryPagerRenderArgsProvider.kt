/*
 * Supplies the gallery pager's render arguments for its host. Both overloads ignore their inputs
 * and return RenderArgs(false) paired with Unit.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.InjectionContext

import kotlin.Pair
import kotlin.Unit

internal object GalleryPagerRenderArgsProvider :
    (InjectionContext, Unit, HasFragment<out ProductAssemblyFragment>) -> Pair<GalleryPagerComponent.RenderArgs, Unit> {

    override fun invoke(
        injectionContext: InjectionContext,
        unit: Unit,
        fragment: HasFragment<out ProductAssemblyFragment>
    ) = GalleryPagerComponent.RenderArgs(false) to Unit

    /**
     * JvmName is needed because HasFragment's type argument is erased, so this overload and the
     * one above would otherwise share a JVM signature.
     */
    @JvmName("invokeTechnicalData")
    operator fun invoke(context: InjectionContext, unit: Unit, fragment: HasFragment<ProductTechnicalDataFragment>): Pair<GalleryPagerComponent.RenderArgs, Unit> {
        return Pair(GalleryPagerComponent.RenderArgs(false), Unit)
    }
}
