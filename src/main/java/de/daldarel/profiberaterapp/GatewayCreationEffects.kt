/*
 * Serves requests from the gateway creation process view model by handing each one to that view
 * model's effects function. Along with the request it passes the plans repository and the sensor
 * gateway anchor repository, both resolved from the scope, and a provider that yields the
 * application as Context. The repositories are looked up again on every invocation.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

internal class GatewayCreationEffects(
    private val viewModel: Scope,
    private val application: ProfiApplication
) : (CoroutineScope, GatewayCreationProcessViewModel.Request) -> InfallibleFlow<GatewayCreationProcessViewModel.Event> {

    override fun invoke(
        coroutineScope: CoroutineScope,
        request: GatewayCreationProcessViewModel.Request
    ): InfallibleFlow<GatewayCreationProcessViewModel.Event> {
        // A fresh ApplicationContextProvider is built per call; it returns the application object,
        // not an activity, so the effects never receive a screen-bound context.
        return GatewayCreationProcessViewModel.effects(
            request = request,
            plansRepository = viewModel.get<CmcdPlansRepository>(),
            sensorGatewayAnchorRepository = viewModel.get<CmcdSensorGatewayAnchorRepository>(),
            applicationContext = ApplicationContextProvider(application = application)
        )
    }
}
