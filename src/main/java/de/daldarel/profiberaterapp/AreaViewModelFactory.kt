/*
 * Builds the feedback-system view model for the area screen when the DI container asks for one,
 * starting from a Load state and wiring effects that use the requesting scope and the application.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AreaViewModelFactory(
    private val application: ProfiApplication
) : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<AreaViewModel.State, AreaViewModel.Event, AreaViewModel.Request> {
    override fun invoke(
        scope: Scope,
        parameterAccessor: DefinitionParameters
    ): FeedbackSystemViewModel<AreaViewModel.State, AreaViewModel.Event, AreaViewModel.Request> {
        return FeedbackSystemViewModel(
            parameterAccessor.get<AreaViewModel.State.Load>(),
            effects = AreaViewModelEffects(scope, application)
        )
    }
}
