/*
 * Supplies Koin with the view model for the app version screen, a FeedbackSystemViewModel that
 * starts in the Show state.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.app_version.AppVersionViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlowOf
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppVersionViewModelDefinition :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<AppVersionViewModel.State, AppVersionViewModel.Event, AppVersionViewModel.Request> {

    override fun invoke(
        factory: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<AppVersionViewModel.State, AppVersionViewModel.Event, AppVersionViewModel.Request> =
        FeedbackSystemViewModel<AppVersionViewModel.State, AppVersionViewModel.Event, AppVersionViewModel.Request>(
            AppVersionViewModel.State.Show()
        ) { request ->
            infallibleFlowOf()
        }
}
