/*
 * Koin definition that assembles the NFC tool's feedback-system view model, starting it from the
 * Initial state and sending every request through NfcToolEffects.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NfcToolViewModelDefinition(
    private val application: ProfiApplication
) : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<NfcToolViewModel.State, NfcToolViewModel.Event, NfcToolViewModel.Request> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<NfcToolViewModel.State, NfcToolViewModel.Event, NfcToolViewModel.Request> {
        // No bundle or parameters are read, so each view model built here starts from a freshly
        // constructed Initial state; effects get the application for NFC access and the resolving
        // scope for analytics.
        return FeedbackSystemViewModel(
            initialState = NfcToolViewModel.State.Initial(),
            effects = NfcToolEffects(application, scope)
        )
    }
}
