/*
 * Adapts SensorDiscViewModel.effects to a function of coroutine scope and request, the shape an
 * effect handler takes. Each invocation resolves the plan and sensor disc repositories from the
 * Koin scope anew. It also passes along the application's getString value and a provider of the
 * application's current activity.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

internal class SensorDiscViewModelEffects(private val scope: Scope, private val application: ProfiApplication) : Function2<CoroutineScope, SensorDiscViewModel.Request, InfallibleFlow<SensorDiscViewModel.Event>> {
    /**
     * activityProvider wraps currentActivity in a lambda, so the activity is read whenever effects
     * calls it, which may be after this invocation has returned.
     */
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: SensorDiscViewModel.Request,
    ): InfallibleFlow<SensorDiscViewModel.Event> = SensorDiscViewModel.effects(
        request = request,
        planRepository = scope.get<CmcdPlansRepository>(),
        sensorDiscRepository = scope.get<SensorDiscRepository>(),
        stringResource = application.getString,
        activityProvider = { application.currentActivity }
    )
}
