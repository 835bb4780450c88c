/*
 * Builds the adviser start component from a flux capacitor of any type parameters by delegating to
 * AdviserStartComponent's companion factory and returning its result.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserStartComponentFactory : (FluxCapacitor<*, *, *, *>) -> FluxComponent {
    override fun invoke(cap: FluxCapacitor<*, *, *, *>): FluxComponent {
        return AdviserStartComponent.Companion.createComponent(cap)
    }
}
