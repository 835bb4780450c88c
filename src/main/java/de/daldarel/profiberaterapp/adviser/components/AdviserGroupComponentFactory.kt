/*
 * Adapts AdviserGroupComponent.createComponent to a function type, so the group component can be
 * passed where a capacitor-to-component factory is expected.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserGroupComponentFactory
    : (FluxCapacitor<*, *, *, *>) -> FluxComponent {

    override fun invoke(
        cap: FluxCapacitor<*, *, *, *>
    ) = AdviserGroupComponent.createComponent(cap)
}
