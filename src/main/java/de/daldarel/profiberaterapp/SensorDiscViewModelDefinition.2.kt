package de.daldarel.profiberaterapp

import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Effects receive the scope passed to invoke, so their dependencies resolve from that scope.
 */
class SensorDiscViewModelDefinition(private val application: ProfiApplication) :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SensorDiscViewModel.State, SensorDiscViewModel.Event, SensorDiscViewModel.Request> {

    override fun invoke(
        viewModelScope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<SensorDiscViewModel.State, SensorDiscViewModel.Event, SensorDiscViewModel.Request> {
        // Parameters are matched by type, so the caller must supply a Bundle holding the parcelled
        // State.
        val savedStateHandle = parameters.get<Bundle>()
        return FeedbackSystemViewModel(
            initialState = savedStateHandle.extractParcelable(SensorDiscViewModel.State::class),
            effects = SensorDiscEffectsLambda(viewModelScope, application)
        )
    }
}
