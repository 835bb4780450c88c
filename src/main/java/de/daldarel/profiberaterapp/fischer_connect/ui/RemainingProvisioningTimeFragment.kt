package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.parametersOf

/**
 * The arguments Bundle goes to the ViewModel as a Koin parameter; newInstance stores the state
 * there under the key "State".
 */
class RemainingProvisioningTimeFragment :
    ViewModelFragment<RemainingProvisioningTimeViewModel.State, RemainingProvisioningTimeViewModel.Event, RemainingProvisioningTimeViewModel.Request>(
        RemainingProvisioningTimeViewModel::class,
        { parametersOf(arguments) }
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    override val compose = compose {
        // Edits are copied into the state via onStateChange; changing the disconnect choice also
        // resets disconnectEnabled to null.
        RemainingProvisioningTimeScreen(
            state = it,
            onDisconnectOrStayConnectedChange = { disconnectOrStayConnected ->
                onStateChange(
                    it.copy(
                        disconnectOrStayConnected = disconnectOrStayConnected,
                        disconnectEnabled = null
                    )
                )
            },
            onDoConnectedActionsChange = { doConnectedAction ->
                onStateChange(
                    it.copy(
                        doConnectedAction = doConnectedAction
                    )
                )
            },
            onDoDisconnectedActionsChange = { doDisconnectedAction -> onStateChange(it.copy(doDisconnectedAction = doDisconnectedAction)) },
            onDoneClick = { onEvent(RemainingProvisioningTimeViewModel.Event.Done) }
        )
    }

    companion object {
        fun newInstance(state: RemainingProvisioningTimeViewModel.State): RemainingProvisioningTimeFragment {
            val fragment: Fragment = RemainingProvisioningTimeFragment()
            // A freshly constructed fragment has no arguments, so this normally starts from an
            // empty Bundle.
            val arguments = fragment.arguments ?: Bundle()
            for (parcelable in arrayOf<Parcelable>(state)) {
                // arguments are keyed by the simple class name of their type
                val simpleName = if (RemainingProvisioningTimeViewModel.State::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                            RemainingProvisioningTimeViewModel.State::class.java.simpleName + ")"
                    )
                    // Only reached if the declared type were named "Parcelable"; then the runtime
                    // class name becomes the key.
                    parcelable.javaClass.simpleName
                } else {
                    RemainingProvisioningTimeViewModel.State::class.java.simpleName
                }
                // Throws IllegalStateException rather than silently overwriting when two values
                // map to the same key.
                check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            fragment.arguments = arguments
            // The cast always succeeds because the fragment was created as this type above.
            return fragment as RemainingProvisioningTimeFragment
        }
    }
}
