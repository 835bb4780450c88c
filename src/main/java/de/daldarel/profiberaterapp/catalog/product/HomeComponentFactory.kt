/*
 * Builds the home child component by passing the given capacitor to ProductHomeComponent.create.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object HomeComponentFactory : (FluxCapacitor) -> FluxComponent {
  override operator fun invoke(homeCapacitor: FluxCapacitor): FluxComponent =
      ProductHomeComponent.create(homeCapacitor)
}
