/*
 * Koin definition that builds the mortar-fix feedback-system view model. The view model starts in
 * the Load state and hands each request to MortarFixViewModel.effects together with a repository
 * and a catalog service taken from the Koin scope.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MortarFixViewModelDefinition :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<MortarFixViewModel.State, MortarFixViewModel.Event, MortarFixViewModel.Request> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<MortarFixViewModel.State, MortarFixViewModel.Event, MortarFixViewModel.Request> {
        // The repository and catalog service are looked up in the scope inside the effects lambda,
        // so each request resolves them when it runs, not when the view model is built.
        return FeedbackSystemViewModel(
            initialState = MortarFixViewModel.State.Load(),
            effects = { request ->
                MortarFixViewModel.effects(
                    request,
                    scope.get<MortarFixRepository>(),
                    scope.get<CatalogService>(),
                )
            },
        )
    }
}
