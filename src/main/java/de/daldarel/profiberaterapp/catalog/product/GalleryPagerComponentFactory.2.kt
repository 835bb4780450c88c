package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object GalleryPagerComponentFactory : (FluxCapacitor<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>) -> FluxComponent {
    /**
     * The capacitor's RenderArgs and State types must match what GalleryPagerRenderArgsProvider
     * and GalleryStateCopier produce.
     */
    override fun invoke(galleryCapacitor: FluxCapacitor<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>): FluxComponent = GalleryPagerComponent.create(galleryCapacitor)
}
