/*
 * Adapts CdSitesViewModel.effects to the function type (CoroutineScope, Request) ->
 * InfallibleFlow<Event>, so it can be handed as the effects function of a FeedbackSystemViewModel.
 * The two repositories it needs come from the Koin scope held since construction.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

internal class CdSitesEffects(
    private val scope: Scope,
) : (CoroutineScope, CdSitesViewModel.Request) -> InfallibleFlow<CdSitesViewModel.Event> {

    override fun invoke(coroutineScope: CoroutineScope, request: CdSitesViewModel.Request): InfallibleFlow<CdSitesViewModel.Event> {
        // Both repositories are resolved from the scope on every call, not once when the object is
        // built.
        return CdSitesViewModel.effects(
            request,
            scope.get<CdSitesRepository>(),
            scope.get<CmcdSitesRepository>()
        )
    }
}
