/*
 * Wraps GalleryPagerComponent.create as a function value, so the gallery pager FluxComponent can
 * be built from its capacitor wherever a capacitor-to-component factory is expected.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

import kotlin.Unit

internal object GalleryPagerComponentFactory :
    (FluxCapacitor<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>) -> FluxComponent {

    override fun invoke(
        galleryCapacitor: FluxCapacitor<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>
    ) = GalleryPagerComponent.create(galleryCapacitor)
}
