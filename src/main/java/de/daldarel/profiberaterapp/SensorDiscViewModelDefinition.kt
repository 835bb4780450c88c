/*
 * Holds two Koin definitions for feedback-system view models. The creation-process definition
 * restores its initial state from a parcelable in a Bundle parameter and wires SensorDiscEffects
 * to the same scope. The sensor disc definition reads its initial state from a Bundle through a
 * common get extension and uses SensorDiscViewModelEffects with the application.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import de.pelnora.common.util.get
import android.os.Bundle
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal object SensorDiscCreationProcessViewModelDefinition : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SensorDiscCreationProcessViewModel.State, SensorDiscCreationProcessViewModel.Event, SensorDiscCreationProcessViewModel.Request> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FeedbackSystemViewModel<SensorDiscCreationProcessViewModel.State, SensorDiscCreationProcessViewModel.Event, SensorDiscCreationProcessViewModel.Request> {
        // A Bundle must be among the definition parameters; without one,
        // DefinitionParameterException is thrown before any state is read.
        val bundle = params.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The state is stored in the bundle under the simple name of its class
        val simpleName = SensorDiscCreationProcessViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (bundle == null) {
            throw BundleNullException
        }
        // API 33 and later use the typed lookup and older versions the deprecated one; a null
        // result, for example when the bundle holds nothing under the simple-name key, throws
        // ArgumentNullException(simpleName).
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SensorDiscCreationProcessViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<SensorDiscCreationProcessViewModel.State>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // The restored state becomes the initial state of the new view model, and its effects
        // resolve repositories from the same scope that built it.
        return FeedbackSystemViewModel(
            initialState = state,
            effects = SensorDiscEffects(scope),
        )
    }
}

class SensorDiscViewModelDefinition(private val application: ProfiApplication) :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SensorDiscViewModel.State, SensorDiscViewModel.Event, SensorDiscViewModel.Request> {

    override fun invoke(
        viewModelScope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<SensorDiscViewModel.State, SensorDiscViewModel.Event, SensorDiscViewModel.Request> {
        // The Bundle is taken from the definition parameters by type, with no explicit null or key
        // check of the kind the creation-process definition performs.
        val savedStateHandle = parameters.get<Bundle>()
        // The initial state comes from the bundle through the common get extension typed to
        // SensorDiscViewModel.State, and the effects receive the view-model scope and the
        // application.
        return FeedbackSystemViewModel(
            initialState = savedStateHandle.get<SensorDiscViewModel.State>(),
            effects = SensorDiscViewModelEffects(viewModelScope, application)
        )
    }
}
