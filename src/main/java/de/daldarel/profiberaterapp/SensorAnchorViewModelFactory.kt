/*
 * Builds the sensor anchor FeedbackSystemViewModel for Koin. The initial State.Load is unpacked
 * from a Bundle passed as a definition parameter and paired with SensorAnchorEffects bound to the
 * same scope and application. The bundle entry must be keyed by the state's simple class name.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SensorAnchorViewModelFactory(
    private val application: ProfiApplication
) : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SensorAnchorViewModel.State, SensorAnchorViewModel.Event, SensorAnchorViewModel.Request> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<SensorAnchorViewModel.State, SensorAnchorViewModel.Event, SensorAnchorViewModel.Request> {
        val bundle = params.get<Bundle>()

        // For example, State.Load gives the simple name "Load", which is both the bundle key and
        // the name carried by the exception when the entry is absent.
        val simpleName = SensorAnchorViewModel.State.Load::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload is only available from API 33 on
        val parcelable: SensorAnchorViewModel.State.Load? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SensorAnchorViewModel.State.Load::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        val initialState = parcelable ?: throw ArgumentNullException(simpleName)

        // effects::invoke gives the view model a bound function reference, so every request it
        // issues runs through this SensorAnchorEffects instance.
        val effects = SensorAnchorEffects(scope, application)
        return FeedbackSystemViewModel(
            initialState = initialState,
            effects = effects::invoke
        )
    }
}
