/*
 * Adapts ChartViewModel.effects to the effect-function type the view model expects, passing each
 * request on with two repositories from the Koin scope and the application's getString.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

class ChartEffects(
    private val scope: Scope,
    private val application: ProfiApplication
) : (CoroutineScope, ChartViewModel.Request) -> InfallibleFlow<ChartViewModel.Event> {
    /**
     * The repositories are fetched from the scope on every request instead of being held by this
     * object.
     */
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: ChartViewModel.Request
    ): InfallibleFlow<ChartViewModel.Event> = ChartViewModel.effects(
        request,
        sensorGatewayAnchorRepository = scope.get(),
        sensorDiscRepository = scope.get(),
        stringResource = application.getString
    )
}
