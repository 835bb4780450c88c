/*
 * Shows the screen telling the user that a gateway is still being provisioned. The fragment gets
 * its view model through ViewModelFragment, which is handed the fragment's arguments Bundle.
 * newInstance fills those arguments with the view model State beforehand. The
 * RemainingProvisioningTimeContent composable lays out the message and a close button that sends
 * OnDismissed through onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R

import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.parametersOf

/**
 * The third constructor argument is the OnBackPressed event constant, given to ViewModelFragment
 * alongside the view model class.
 */
class RemainingProvisioningTimeFragment :
    ViewModelFragment<RemainingProvisioningTimeViewModel.State, RemainingProvisioningTimeViewModel.Event, RemainingProvisioningTimeViewModel.Request>(
        RemainingProvisioningTimeViewModel::class,
        { parametersOf(arguments) },
        RemainingProvisioningTimeViewModel.Event.OnBackPressed
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    override val compose = compose { state, onEvent -> themedRemainingProvisioningTimeContent(state, onEvent) }

    companion object {
        fun newInstance(state: RemainingProvisioningTimeViewModel.State): RemainingProvisioningTimeFragment {
            val fragment: Fragment = RemainingProvisioningTimeFragment()
            // A freshly constructed fragment has no arguments yet, so this starts from an empty
            // Bundle.
            val arguments = fragment.arguments ?: Bundle()
            // The array holds only the one state, so the loop body runs once.
            for (parcelable in arrayOf<Parcelable>(state)) {
                // arguments are keyed by the simple class name of their type
                val simpleName = if (RemainingProvisioningTimeViewModel.State::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                            RemainingProvisioningTimeViewModel.State::class.java.simpleName + ")"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    RemainingProvisioningTimeViewModel.State::class.java.simpleName
                }
                // Throws IllegalStateException if the key is already taken, so two arguments of
                // the same type never overwrite each other.
                check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            fragment.arguments = arguments
            // The cast holds because fragment was constructed as this class above and was only
            // typed as Fragment.
            return fragment as RemainingProvisioningTimeFragment
        }
    }
}

/**
 * The gateway is still being provisioned: the message, and a button that closes the screen.
 */
@Composable
internal fun RemainingProvisioningTimeContent(
    state: RemainingProvisioningTimeViewModel.State,
    onEvent: (RemainingProvisioningTimeViewModel.Event) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.fc_gateway_provisioning_in_progress))
        // The close button is the only thing here that raises an event. The message text is fixed
        // and does not read state.
        Button(onClick = { onEvent(RemainingProvisioningTimeViewModel.Event.OnDismissed) }) {
            Text(text = stringResource(R.string.close))
        }
    }
}
