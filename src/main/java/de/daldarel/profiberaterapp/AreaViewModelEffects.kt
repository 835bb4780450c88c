/*
 * Bridges AreaViewModel.effects into a plain function so the view model can request side effects
 * per request. Each call gathers the Firebase config and five repositories from the Koin scope,
 * adds lazy accessors for the current activity and cache directory, and returns the resulting
 * event flow.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

internal class AreaViewModelEffects(
    private val scope: Scope,
    private val application: ProfiApplication,
) : Function2<CoroutineScope, AreaViewModel.Request, InfallibleFlow<AreaViewModel.Event>> {

    /**
     * Repositories are resolved on every call. The lambdas read currentActivity and cacheDir only
     * when invoked, and the !! throws NullPointerException if no activity is current at that
     * moment.
     */
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: AreaViewModel.Request,
    ): InfallibleFlow<AreaViewModel.Event> = AreaViewModel.effects(
        request,
        firebaseFischerConfig(),
        scope.get<CmAreasRepository>(),
        scope.get<CmcdPlansRepository>(),
        scope.get<CmAssemblyProtocolRepository>(),
        scope.get<SensorDiscRepository>(),
        scope.get<CmcdSensorGatewayAnchorRepository>(),
        { application.currentActivity!! },
        { application.cacheDir },
    )
}
