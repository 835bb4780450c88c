/*
 * Creates the feedback-system view model for the sensor position map marker screen. A Bundle
 * parameter is required, and it must hold a parcelable State under the state class's simple name.
 * That state becomes the initial state, and each request is routed to
 * SensorPositionMapMarkerViewModel.effects along with a dependency resolved from the scope. If the
 * Bundle or state is absent, construction stops with an exception.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorPositionMapMarkerViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object SensorPositionMapMarkerViewModelDefinition : Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<SensorPositionMapMarkerViewModel.State, SensorPositionMapMarkerViewModel.Event, SensorPositionMapMarkerViewModel.Request>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackSystemViewModel<SensorPositionMapMarkerViewModel.State, SensorPositionMapMarkerViewModel.Event, SensorPositionMapMarkerViewModel.Request> {
        // The Bundle is found by type among the definition parameters; without one, the
        // DefinitionParameterException names the full Bundle class.
        val bundle = parameters.getOrNull<Bundle>(Bundle::class)
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // The initial state is stored in the bundle under the simple name of the state class.
        val simpleName = SensorPositionMapMarkerViewModel.State::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Devices on API 33 (TIRAMISU) or later use the class-typed lookup, and earlier ones use
        // the deprecated form; a null result from either becomes an ArgumentNullException keyed by
        // the simple name.
        val initialState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SensorPositionMapMarkerViewModel.State::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<SensorPositionMapMarkerViewModel.State>(simpleName)
        } ?: throw ArgumentNullException(simpleName)
        // The dependency passed to effects is fetched with scope.get() inside the lambda, so it is
        // looked up on every run with its type inferred from effects' signature.
        return FeedbackSystemViewModel<SensorPositionMapMarkerViewModel.State, SensorPositionMapMarkerViewModel.Event, SensorPositionMapMarkerViewModel.Request>(initialState) { request ->
            SensorPositionMapMarkerViewModel.effects(request, scope.get())
        }
    }
}
