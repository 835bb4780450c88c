/*
 * Supplies the side-effect flow for the sensor disc creation process: each request goes to
 * SensorDiscCreationProcessViewModel.effects together with a CmcdPlansRepository and a
 * SensorDiscRepository, both resolved from the Koin scope.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

internal class SensorDiscEffects(private val scope: Scope) : (CoroutineScope, SensorDiscCreationProcessViewModel.Request) -> InfallibleFlow<SensorDiscCreationProcessViewModel.Event> {
    override fun invoke(coroutineScope: CoroutineScope, request: SensorDiscCreationProcessViewModel.Request): InfallibleFlow<SensorDiscCreationProcessViewModel.Event> {
        // Both repositories are looked up again on every request, so their lifetime depends on how
        // Koin binds them, not on this object.
        return SensorDiscCreationProcessViewModel.effects (
            request,
            scope.get<CmcdPlansRepository>(),
            scope.get<SensorDiscRepository>(),

        )
    }
}
