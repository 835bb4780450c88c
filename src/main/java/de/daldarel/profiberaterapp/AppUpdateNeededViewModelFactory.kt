/*
 * Creates, through Koin, a FeedbackSystemViewModel for the AppUpdateNeededViewModel types, with
 * State.Show as its initial state and AppUpdateNeededEffects as the effect handler.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.util.services.AppUpdateNeededViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppUpdateNeededViewModelFactory :
        (Scope, DefinitionParameters) -> FeedbackSystemViewModel<AppUpdateNeededViewModel.State, AppUpdateNeededViewModel.Event, AppUpdateNeededViewModel.Request> {

    /**
     * Neither the scope nor the definition parameters are used, so each resolution yields an
     * identically configured view model.
     */
    override fun invoke(
            scope: Scope,
            parameter: DefinitionParameters
    ) = FeedbackSystemViewModel<AppUpdateNeededViewModel.State, AppUpdateNeededViewModel.Event, AppUpdateNeededViewModel.Request>(
            AppUpdateNeededViewModel.State.Show,
            effects = AppUpdateNeededEffects
    )
}
