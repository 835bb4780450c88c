/*
 * Renders the NFC test screen from the view model's state and turns user input into view model
 * events. Five states share the Show content, a request error gets an error screen, and any other
 * state leaves only the app bar title.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.AppBarTitle

@Composable
fun NfcToolLambda(
    state: NfcToolViewModel.State,
    onEvent: (NfcToolViewModel.Event) -> Unit
) {

    AppBarTitle(stringResource(R.string.nfc_test_title))

    // Show also receives the state itself, besides the result pulled out of it. A state that
    // matches neither branch renders nothing below the title.
    if (state is NfcToolViewModel.State.Initial ||
        state is NfcToolViewModel.State.Show ||
        state is NfcToolViewModel.State.ConnectTag ||
        state is NfcToolViewModel.State.KeepMeasuring ||
        state is NfcToolViewModel.State.GoBack
    ) {
        Show(
            state = state,
            result = if (state is NfcToolViewModel.State.Initial) {
                state.measurementResult
            } else if (state is NfcToolViewModel.State.Show) {
                state.measurementResult
            }  else if (state is NfcToolViewModel.State.KeepMeasuring) {
                state.measurementResult
            } else {
                // ConnectTag and GoBack end up here, so they are shown with a null result.
                null
            },
            onChangeScanDelay = { delay -> onEvent(NfcToolViewModel.Event.Ui.ChangeScanDelay(scanDelayInMilliSeconds = delay)) },
            onStartScan = { onEvent(NfcToolViewModel.Event.Ui.StartConnection) },
        )
    } else if (state is NfcToolViewModel.State.ShowRequestError) {
        // Only the state's request error is displayed, padded by Spacing.L, and no event callback
        // is wired here.
        RequestErrorScreen(requestError = state.requestError, modifier = Modifier.padding(Spacing.L))
    }
}
