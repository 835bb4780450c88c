/*
 * Adapts SensorGatewayViewModel.effects to the view model's effect-function type. Each request is
 * passed on with the gateway-anchor and plans repositories from the Koin scope. Unlike the chart
 * and anchor adapters, it takes no string resource and so no application.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

class SensorGatewayEffects(
    private val scope: Scope,
) : (CoroutineScope, SensorGatewayViewModel.Request) -> InfallibleFlow<SensorGatewayViewModel.Event> {
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: SensorGatewayViewModel.Request
    ): InfallibleFlow<SensorGatewayViewModel.Event> = SensorGatewayViewModel.effects(
        request,
        sensorGatewayAnchorRepository = scope.get(),
        plansRepository = scope.get()
    )
}
