package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TrailingBehaviour
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.pelnora.common.util.extensions.isNumeric

// NumberParameter composable: a numeric input field that reports its position,
// keeps its value and checks it against the allowed range.
@Composable
fun NumberParameter(
    onPositioned: (String, Float) -> Unit,
    data: () -> Pair<Step.ConfigParameter, UpdateValue.ParameterValue.NumberParameterValue>,
    onChangeParameter: (UpdateValue.ParameterValue.NumberParameterValue) -> Unit
) {

    val (parameter , value ) = data()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Spacing.L, end = Spacing.L, bottom = 26.dp)
            .background(fischerGrey2(MaterialTheme.colors))
            .padding(Spacing.L)
            .onGloballyPositioned { coordinates ->
                onPositioned(
                    parameter.id,
                    coordinates.positionInParent().y
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The state is rebuilt whenever the incoming value or parameter changes, which drops any
        // unsent local edit. With a zero range the field is pinned to the minimum, or to null when
        // there is no minimum.
        var currentValue = remember(value.value, parameter, parameter.rangeIsZero()) {
            var initialValue = value
            if (parameter.rangeIsZero()) {
                initialValue = value.copy(value = parameter.minimum?.toInt())
            }
            mutableStateOf(initialValue)
        }
        var notice by remember { mutableStateOf(false) }

        var errorRes = stringResource(R.string.mortarfix_value_not_in_range)
        // Filled in by onValueChange and read on focus loss to decide whether to report.
        var errorMessage = ""
        Text(text = parameter.name ?: "", style = MaterialTheme.typography.h5)

        DefaultTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { state ->
                    if (!state.isFocused && notice) {
                        // Only a value that passed the range check is reported. An out-of-range
                        // entry stays local.
                        if (errorMessage.isBlank()) {
                            onChangeParameter(currentValue.value)
                        }
                    }
                    // Remembers whether the field had focus, so only a real focus loss reports a
                    // value and the initial unfocused event does not.
                    notice = state.isFocused
                },
            value = currentValue.value.value?.toString() ?: "",
            minMax = parameter.minMax(),
            isError = !parameter.rangeIsZero(),
            trailingBehaviour = parameter.unit?.let {
                TrailingBehaviour.WithUnit(unit = it)
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.NumberPassword
            ),
            onValueChange = {

                errorMessage = ""
                val value =
                    if (it.isBlank()) {
                        // An empty field clears the value to null.
                        null
                    } else if (!it.isNumeric()) {
                        // Non-numeric input keeps the previous value.
                        currentValue.value.value
                    } else if (it == "0") {
                        // A lone "0" is ignored and the previous value is kept.
                        currentValue.value.value
                    } else if (it.toLong() > Int.MAX_VALUE) {
                        // Values above Int.MAX_VALUE keep the previous value instead of
                        // overflowing toInt.
                        currentValue.value.value
                    } else {

                        // Fits in an Int because of the check above.
                        val value = it.toInt()
                        // bounds converted to Int to compare with the entered value
                        val range = parameter.range(
                            { it.toInt() },
                            { it.toInt() }
                        )
                        // With no range every number is accepted. Otherwise, for example with a
                        // range of 5..10, entering 12 yields the range error text.
                        errorMessage = if (range != null) {
                            if (!range.contains(value)) {
                                errorRes
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        // Out-of-range numbers are still stored and shown, only marked with the
                        // error.
                        value
                    }
                currentValue.value = currentValue.value.copy(
                    value = value
                )
                errorMessage

            }
        )

    }
}
