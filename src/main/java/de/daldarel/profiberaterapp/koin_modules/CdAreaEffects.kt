/*
 * Adapts the area screen's effects to a two-argument function: given a coroutine scope and a
 * request, it resolves five repositories from a Koin scope and passes them with the request to
 * CdAreaViewModel.effects, returning that event flow. The Koin scope is held for the object's
 * lifetime and queried on each invocation.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

/**
 * The held scope is a Koin dependency scope, not a coroutine scope; it must contain definitions
 * for all five repository types.
 */
internal class CdAreaEffects(private val scope: Scope) :
    Function2<CoroutineScope, CdAreaViewModel.Request, InfallibleFlow<CdAreaViewModel.Event>> {
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: CdAreaViewModel.Request,
    ): InfallibleFlow<CdAreaViewModel.Event> {
        // Repositories are resolved again on every request; a type with no definition in the scope
        // makes Koin's get throw instead of returning null.
        return CdAreaViewModel.effects(
            request,
            scope.get<CdFirestopRepository>(),
            scope.get<CmcdPlansRepository>(),
            scope.get<CdRoomsRepository>(),
            scope.get<CmcdRoomsRepository>(),
            scope.get<CmcdSitesRepository>(),
        )
    }
}
