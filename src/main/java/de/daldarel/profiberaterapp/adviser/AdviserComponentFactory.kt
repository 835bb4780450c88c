/*
 * Builds the adviser child component by handing a flux capacitor, whose type parameters are left
 * open, to AdviserComponent's companion factory and returning its result.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserComponentFactory : (FluxCapacitor<*, *, *, *>) -> FluxComponent {
    override fun invoke(cap: FluxCapacitor<*, *, *, *>): FluxComponent {
        return AdviserComponent.Companion.createComponent(cap)
    }
}
