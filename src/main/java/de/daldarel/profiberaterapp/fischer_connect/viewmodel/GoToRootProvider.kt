/*
 * Supplies the GoToRoot state of the gateway and sensor disc creation view models as no-argument
 * functions for navigating back to the root.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State

internal object GoToRootProvider : () -> State {

    override fun invoke(): State =
        State.GoToRoot
}

private object SensorDiscCreationGoToRootProvider : () -> SensorDiscCreationProcessViewModel.State {
	override fun invoke() = SensorDiscCreationProcessViewModel.State.GoToRoot
}
