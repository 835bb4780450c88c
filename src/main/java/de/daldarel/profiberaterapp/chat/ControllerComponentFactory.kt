/*
 * Builds the chat's controller FluxComponent by delegating to ControllerComponent.createComponent
 * with the given FluxCapacitor.
 */
package de.daldarel.profiberaterapp.chat

import de.daldarel.profiberaterapp.chat.components.ControllerComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object ControllerComponentFactory : (FluxCapacitor) -> FluxComponent {
    override fun invoke(cap: FluxCapacitor): FluxComponent = ControllerComponent.createComponent(cap)
}
