/*
 * Builds the CdSitesViewModel as a FeedbackSystemViewModel that starts in State.Load() and uses
 * CdSitesEffects, which holds the Koin scope, as its effects function.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdSitesViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<CdSitesViewModel.State, CdSitesViewModel.Event, CdSitesViewModel.Request> {
        val effects = CdSitesEffects(scope)
        // The definition parameters are never read, so this view model needs no bundle and starts
        // from Load() without data.
        val initialState = CdSitesViewModel.State.Load()

        return FeedbackSystemViewModel(initialState, effects = effects)
    }
}
