/*
 * Wraps ThirdPartyProductsViewModel.effects as the effects function type taken by
 * FeedbackSystemViewModel. Each request is passed on together with a CdFirestopRepository looked
 * up from the held Koin scope.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

internal class ThirdPartyProductsEffects(
    private val scope: Scope,
) : (CoroutineScope, ThirdPartyProductsViewModel.Request) -> InfallibleFlow<ThirdPartyProductsViewModel.Event> {

    override fun invoke(coroutineScope: CoroutineScope, request: ThirdPartyProductsViewModel.Request): InfallibleFlow<ThirdPartyProductsViewModel.Event> {
        // The repository is resolved on each invocation rather than once at construction.
        return ThirdPartyProductsViewModel.effects(
            request,
            scope.get<CdFirestopRepository>()
        )
    }
}
