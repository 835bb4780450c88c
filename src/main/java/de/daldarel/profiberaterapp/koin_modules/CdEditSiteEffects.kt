/*
 * Bridges a Koin scope to the edit-site view model's effect handling, so that each request from
 * the view model becomes a flow of events.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

internal class CdEditSiteEffects(private val scope: Scope) : Function2<CoroutineScope, CdEditSiteViewModel.Request, InfallibleFlow<CdEditSiteViewModel.Event>> {
	/**
	 * The dependencies are resolved from the scope on every request, not once at construction. The
	 * content resolver goes in as a ContentResolverProvider, so it is looked up only when the
	 * effects call it.
	 */
	override fun invoke(coroutineScope: CoroutineScope, request: CdEditSiteViewModel.Request) = CdEditSiteViewModel.effects(request, scope.get<CdSitesRepository>(), scope.get<CmcdSitesRepository>(), scope.get<CmNotificationRepository>(), ContentResolverProvider(scope))
}
