/*
 * Provides a fragment for an NFC measurement test screen. It binds NfcToolViewModel's state, event
 * and request types to the base fragment, builds the view model with the fragment's arguments as
 * parameters, and maps back presses to CanGoBack.OnBackPressed. Show lays out a scan delay field,
 * a result list, a button that starts a measurement and, in the Initial state, the records of an
 * NDEF message. A modal bottom sheet with SheetContent is shown while the state is ConnectTag or
 * KeepMeasuring and hidden for any other state. SheetContent shows an animated progress text and a
 * one-line summary of the measurement result.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.fischer_connect.ui.common.NO_ERROR_MSG
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoBack
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.bold
import kotlinx.coroutines.delay

class NfcToolFragment : ViewModelFragment<
    NfcToolViewModel.State,
    NfcToolViewModel.Event,
    NfcToolViewModel.Request
>(
    viewModelType = NfcToolViewModel::class,
    viewModelParameters = {
        parametersOf(arguments)
    },
    backPressedEvent = CanGoBack.OnBackPressed
),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    override val compose = compose { state, onEvent ->
        NfcToolLambda(state, onEvent)
    }

    companion object {
        /**
         * Creates the fragment without setting an arguments bundle.
         */
        fun newInstance() = NfcToolFragment()
    }
}

@Composable
fun Show(
    state: NfcToolViewModel.State,
    result: MeasurementResult?,
    onChangeScanDelay: (Long) -> Unit,
    onStartScan: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = { SheetContent(result) },
    ) {
        Column(
            modifier = Modifier.padding(Spacing.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only text that parses as a Long reaches onChangeScanDelay. For example, "250" is
            // sent, but "" or "25x" is dropped silently. The field always returns NO_ERROR_MSG, so
            // it never shows an error. Its value comes from state, so a null delay shows an empty
            // field.
            DefaultTextField(
                label = "Messverzögerung in Millisekunden",
                value = state.data.scanDelayInMilliSeconds?.toString() ?: "",
                trailingIcon = {
                    Text(text = "ms")
                },
                onValueChange = {
                    it.toLongOrNull()?.let(onChangeScanDelay)
                    NO_ERROR_MSG
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            val titleStyle = MaterialTheme.typography.subtitle1.bold()
            val textStyle = MaterialTheme.typography.subtitle1
            // Built inside the Column scope because weight is a ColumnScope modifier, and then
            // handed to the list content.
            val weightModifier = Modifier.weight(1.0f)
            val mvvLabel = stringResource(R.string.nfc_test_mvv)

            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The call returns a function, which is invoked with this LazyListScope so that
                // its items are added to this list.
                NfcToolLazyColumnContent(
                    result, state,
                    mvvLabel,
                    weightModifier,
                    titleStyle,
                    textStyle
                )(this)
            }

            DefaultButton(
                title = stringResource(R.string.fc_dw_new_measurement_button),
                onClick = onStartScan,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 32.dp)
            )

            // The type check smart-casts state to Initial, which makes ndefMessage readable. The
            // null check limits the record list to states that carry a message.
            if (state is NfcToolViewModel.State.Initial && state.ndefMessage != null) {

                Spacer(
                    modifier = Modifier.height(Spacing.L)
                )
                state.ndefMessage.records.forEachIndexed { index, nfcRecord ->
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The weights 0.5 and 10 give the index about 1/21 of the row width and
                        // the payload the rest.
                        Text(
                            modifier = Modifier.weight(0.5f),
                            text = index.toString()
                        )
                        // The payload bytes are decoded as UTF-8 text.
                        Text(
                            modifier = Modifier.weight(10.0f),
                            text = nfcRecord.payload.decodeToString()
                        )
                    }
                }
            }
        }
    }
    // Keyed on state, so each new state restarts the effect and cancels any show or hide animation
    // still running. ConnectTag and KeepMeasuring open the sheet, and every other state closes it.
    LaunchedEffect(key1 = state) {
        if (state is NfcToolViewModel.State.ConnectTag || state is NfcToolViewModel.State.KeepMeasuring) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }
}


@Composable
fun SheetContent(
    result: MeasurementResult? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = Spacing.S, vertical = Spacing.XXL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.external_scanner_scan_title),
            style = MaterialTheme.typography.h3
        )
        Image(
            painter = painterResource(id = de.daldarel.nfc.R.drawable.ic_nfc),
            contentDescription = null,
            modifier = Modifier.size(160.dp)
        )
        // Starts at "..." and is remembered without a key, so the animation step survives
        // recomposition of SheetContent.
        val progress = remember { mutableStateOf(("...")) }

        Text(
            text = stringResource(
                R.string.fc_dw_scanning_in_progress,
                progress.value
            ),
        )
        // For a Failure, the last read response value is preferred and the error message is the
        // fallback. For an NDEF result, the first record's trimmed content is shown, or "-" if
        // there is none.
        Text(
            text = when (result) {
                is MeasurementResult.Failure -> result.lastReadResponse?.value
                    ?: result.error.message
                is MeasurementResult.Success.NdefMessageWrapper -> result.firstRecordContent()?.trim() ?: "-"
                is MeasurementResult.Success.SensorDisc -> "Success"
                null -> "-"
            }
        )

        // Each change of the dots restarts this effect, which advances the animation by one step.
        LaunchedEffect(key1 = progress.value) {
            // With a 333 ms wait per step, the three-step cycle repeats about once a second.
            delay(333)
            // Cycles "." to ".." to "..." and back to ".". Any other value resets to "...".
            // Writing the new value changes the effect key, which triggers the next step.
            progress.value = when (progress.value) {
                "." -> ".."
                ".." -> "..."
                "..." -> "."
                else -> "..."
            }
        }
    }
}

/**
 * Previews Show in the Initial state with no result and empty callbacks, so the state effect keeps
 * the sheet hidden.
 */
@Preview
@Composable
private fun PreviewLayout() {
  Show(
      state = NfcToolViewModel.State.Initial(),
      result = null,
      onChangeScanDelay = {},
      onStartScan = {})
}
