/*
 * Builds the maps component for a given capacitor by forwarding to the MapsComponent companion's
 * createComponent.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal class MapsComponentFactory(
    private val receiver: MapsComponent.Companion
) : (FluxCapacitor<*, *, *, *>) -> FluxComponent<*> {
  override fun invoke(capacitor: FluxCapacitor<*, *, *, *>) = receiver.createComponent(capacitor)
}
