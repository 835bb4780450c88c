/*
 * Gives the gallery pager fixed render arguments, ignoring the injection context, store and
 * fragment, so every call returns the same values.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.InjectionContext

internal object GalleryPagerRenderProvider : (InjectionContext, Any, HasFragment<*>) -> Pair<GalleryPagerComponent.RenderArgs, Unit> {
    override fun invoke(injection: InjectionContext, store: Any, fragment: HasFragment<*>)
        : Pair<GalleryPagerComponent.RenderArgs, Unit> {

        // Animation is off and the page indicator is shown; the second render value is Unit.
        return Pair(GalleryPagerComponent.RenderArgs(
            animated = false,
            hidePageIndicator = false
        ), Unit)
    }
}
