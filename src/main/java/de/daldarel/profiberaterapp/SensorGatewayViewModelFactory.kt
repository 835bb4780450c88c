/*
 * Builds the sensor gateway FeedbackSystemViewModel for Koin by unpacking the initial State.Load
 * from a Bundle definition parameter and wiring it to SensorGatewayEffects over the same scope.
 * The effects need no application, so this factory holds no state and is an object rather than a
 * class.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SensorGatewayViewModelFactory :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SensorGatewayViewModel.State, SensorGatewayViewModel.Event, SensorGatewayViewModel.Request> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<SensorGatewayViewModel.State, SensorGatewayViewModel.Event, SensorGatewayViewModel.Request> {
        val bundle = params.get<Bundle>()

        // The key is the simple name "Load", the same key that SensorAnchorViewModelFactory reads
        // for its own Load state.
        val simpleName = SensorGatewayViewModel.State.Load::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // The typed getParcelable overload is only available from API 33 on
        val parcelable: SensorGatewayViewModel.State.Load? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, SensorGatewayViewModel.State.Load::class.java)
        } else {
            bundle.getParcelable(simpleName)
        }
        // A null result from a missing key becomes an ArgumentNullException that carries the key.
        val initialState = parcelable ?: throw ArgumentNullException(simpleName)

        val effects = SensorGatewayEffects(scope)
        return FeedbackSystemViewModel(
            initialState = initialState,
            effects = effects::invoke
        )
    }
}
