/*
 * Wraps GalleryPagerComponent.create in a function object, so the gallery pager's capacitor can be
 * turned into a FluxComponent by whatever code takes this factory as a value.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object GalleryPagerFactory : (FluxCapacitor<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>) -> FluxComponent {
    override fun invoke(galleryCapacitor: FluxCapacitor<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>): FluxComponent {
        return GalleryPagerComponent.create(galleryCapacitor)
    }
}
