/*
 * Adapts AdviserGridComponent.createComponent to a function type, so the grid component can be
 * passed where a capacitor-to-component factory is expected.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserGridComponentFactory
    : (FluxCapacitor<*, *, *, *>) -> FluxComponent {

    override fun invoke(
        cap: FluxCapacitor<*, *, *, *>
    ) = AdviserGridComponent.createComponent(cap)
}
