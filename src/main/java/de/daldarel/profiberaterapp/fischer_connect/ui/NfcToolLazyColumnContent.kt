/*
 * Turns one NFC measurement into the rows of a lazy list. NfcToolLazyColumnContent is handed a
 * LazyListScope and adds its items in a fixed order: a thick divider, six sensor-disc rows, a thin
 * divider, two timing rows, and sometimes an error divider with an error row. Every row is drawn
 * by ResultDetailRow from a string-resource label and a text value, using the same modifier and
 * the two text styles. The values come from measurementResult, while the date and interval come
 * from state.data.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.toFormattedDate
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel

/**
 * Implements Function1<LazyListScope, Unit>, so an instance can be passed where a LazyListScope.()
 * -> Unit content lambda is expected; mvv is the unit text appended to the voltage value.
 */
internal class NfcToolLazyColumnContent(
    private val measurementResult: MeasurementResult?,
    private val state: NfcToolViewModel.State,
    private val mvv: String,
    private val modifier: Modifier,
    private val styleLeft: TextStyle,
    private val styleRight: TextStyle,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            androidx.compose.material3.Divider(thickness = 2.dp)
        }

        // Both branches list the same six labels in the same order, so the row count never changes
        // and a missing value shows as "-". For example, a voltage of 12 becomes "12 " followed by
        // mvv, a null temperature becomes "-", and the compensated voltage is shown with no unit.
        lazyColumn.items(
            when (measurementResult) {
                is MeasurementResult.Success.SensorDisc -> listOf(
                    Pair(R.string.nfc_test_uid, measurementResult.sensorDiscId.value),
                    Pair(R.string.nfc_test_version, measurementResult.hardwareVersion.value),
                    Pair(R.string.nfc_test_mvv, measurementResult.voltage?.let { "${it.value} $mvv" } ?: "-"),
                    Pair(R.string.nfc_test_temperature, measurementResult.temperature?.let { "${it.value} °C" } ?: "-"),
                    Pair(R.string.nfc_test_mvv_compensated, measurementResult.temperatureCompensatedVoltage()?.value?.toString() ?: "-"),
                    Pair(R.string.nfc_test_calibration_date, measurementResult.calibrationDate ?: "-"),
                )
                is MeasurementResult.Success.NdefMessageWrapper,
                is MeasurementResult.Failure,
                null -> listOf(
                    Pair(R.string.nfc_test_uid, "-"),
                    Pair(R.string.nfc_test_version, "-"),
                    Pair(R.string.nfc_test_mvv, "-"),
                    Pair(R.string.nfc_test_temperature, "-"),
                    Pair(R.string.nfc_test_mvv_compensated, "-"),
                    Pair(R.string.nfc_test_calibration_date, "-"),
                )
            }
        ) { item ->
            ResultDetailRow(
                stringResource(item.first),
                item.second,
                modifier,
                styleLeft,
                styleRight
            )
        }

        lazyColumn.item {
            androidx.compose.material3.Divider(thickness = 1.dp)
        }

        // Date and interval are read from state.data only when the result is a SensorDisc;
        // otherwise both rows show "-". The interval divides testDuration by 1000 as a float, so
        // 2500 is shown as "2.5s".
        lazyColumn.items(
            listOf(
                Pair(R.string.nfc_test_date,
                    if (measurementResult is MeasurementResult.Success.SensorDisc) {
                        // Falls back to "-" when toFormattedDate returns null.
                        state.data.date.toFormattedDate() ?: "-"
                    } else "-"),
                Pair(R.string.nfc_test_interval,
                    if (measurementResult is MeasurementResult.Success.SensorDisc) {
                        "${(state.data.testDuration / 1000f)}s"
                    } else "-"),
            )
        ) { item ->
            ResultDetailRow(
                stringResource(item.first),
                item.second,
                modifier,
                styleLeft,
                styleRight
            )
        }

        // The error rows are added only when the state is Initial and the result is a Failure; any
        // other combination ends the list after the timing rows.
        if (state is NfcToolViewModel.State.Initial
            && measurementResult is MeasurementResult.Failure
        ) {
            // The divider uses the theme's error color to set the error row apart.
            lazyColumn.item {
                androidx.compose.material3.Divider(
                    color = MaterialTheme.colorScheme.error,
                    thickness = 1.dp
                )
            }
            lazyColumn.item {
                ResultDetailRow(
                    stringResource(R.string.fc_dw_nfc_error),
                    measurementResult.error.message,
                    modifier,
                    styleLeft,
                    styleRight
                )
            }
        }
    }
}

/**
 * One result line: the label on the left and its value on the right, both with the shared
 * modifier.
 */
@Composable
internal fun ResultDetailRow(
    label: String,
    value: String,
    modifier: Modifier,
    styleLeft: TextStyle,
    styleRight: TextStyle
) {
    // Top alignment keeps the label and value starting on the same line when either one wraps.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The same modifier is applied to both texts, so any size or weight set in it affects the
        // label and the value alike.
        Text(text = label, modifier = modifier, style = styleLeft)
        Text(text = value, modifier = modifier, style = styleRight)
    }
}
