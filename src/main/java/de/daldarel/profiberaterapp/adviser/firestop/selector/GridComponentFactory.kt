/*
 * Creates the grid component for the firestop adviser from the given capacitor, passing 3 as the
 * second argument to createComponent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserGridComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object GridComponentFactory : (FluxCapacitor<*, *, *, *>) -> FluxComponent {

    override fun invoke(cap: FluxCapacitor<*, *, *, *>) = AdviserGridComponent.createComponent(cap, 3)
}
