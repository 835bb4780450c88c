/*
 * Connects a Koin scope to the site view model's effect handling, turning each CdSiteViewModel
 * request into a flow of events.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

internal class CdSiteEffects(private val scope: Scope) : Function2<CoroutineScope, CdSiteViewModel.Request, InfallibleFlow<CdSiteViewModel.Event>> {
	/**
	 * The site and area repositories are required and are resolved anew for each request. The user
	 * comes from getOrNull, so when the scope holds no UserWsDTO the effects receive null instead
	 * of failing.
	 */
	override fun invoke(coroutineScope: CoroutineScope, request: CdSiteViewModel.Request) = CdSiteViewModel.effects(request, scope.get<CdSitesRepository>(), scope.get<CdAreasRepository>(), scope.get<CmcdAreasRepository>(), scope.getOrNull<UserWsDTO>())
}
