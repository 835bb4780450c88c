/*
 * Adapts SensorAnchorViewModel.effects to the effect-function type the view model takes. Each
 * request is passed on with the gateway-anchor and plans repositories from the Koin scope and the
 * application's getString.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

class SensorAnchorEffects(
    private val scope: Scope,
    private val application: ProfiApplication
) : (CoroutineScope, SensorAnchorViewModel.Request) -> InfallibleFlow<SensorAnchorViewModel.Event> {
    /**
     * The dependencies come from the scope on every request rather than being stored in this
     * object.
     */
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: SensorAnchorViewModel.Request
    ): InfallibleFlow<SensorAnchorViewModel.Event> = SensorAnchorViewModel.effects(
        request,
        sensorGatewayAnchorRepository = scope.get(),
        plansRepository = scope.get(),
        stringResource = application.getString
    )
}
