/*
 * Creates the group component for the firestop adviser from the given capacitor, passing 3 as the
 * second argument to createComponent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserGroupComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object GroupComponentFactory : (FluxCapacitor<*, *, *, *>) -> FluxComponent {

    override fun invoke(cap: FluxCapacitor<*, *, *, *>) = AdviserGroupComponent.createComponent(cap, 3)
}
