/*
 * Builds the adviser component from any capacitor by delegating to
 * FirestopAdviserComponent.createComponent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object CreateAdviserComponent : (FluxCapacitor<*, *, *, *>) -> FluxComponent {

    override fun invoke(cap: FluxCapacitor<*, *, *, *>): FluxComponent = FirestopAdviserComponent.createComponent(cap)

}
