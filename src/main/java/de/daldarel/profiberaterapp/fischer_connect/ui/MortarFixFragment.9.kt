package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.daldarel.profiberaterapp.theme.AppTheme

// Looks up the selected value of a configuration parameter step and shows the matching editor.
@Composable
fun Parameter(
    step: Step,
    onPositioned: (id: String, y: Float) -> Unit,
    selectedValues: () -> Map<Step, UpdateValue?>,
    onScrollNext: (id: String) -> Unit,
    onEvent: (MortarFixViewModel.Event) -> Unit,
) {
    // The lambda is invoked here, so the map is read while this composable runs. The local name
    // then shadows the parameter.
    val selectedValues = selectedValues()
    // Steps that are not ConfigParameter render nothing.
    if (step is Step.ConfigParameter) {
        Parameter(
            onPositioned = onPositioned,
            data = {
                when (step.dataType) {
                    // Each branch keeps only values of the type that matches the step's data type,
                    // then takes the one with the step's id. A value of another type with the same
                    // id is ignored. If no match exists, first throws NoSuchElementException, so
                    // the map must already hold a value for every shown parameter.
                    Step.ConfigParameter.DataType.STRING -> {
                        ParameterData.StringParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.StringParameterValue>()
                                .first { it.id == step.id })
                    }

                    Step.ConfigParameter.DataType.NUMBER -> {
                        ParameterData.NumberParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.NumberParameterValue>()
                                .first { it.id == step.id })
                    }

                    Step.ConfigParameter.DataType.RANGE -> TODO()
                    Step.ConfigParameter.DataType.BOOLEAN -> {
                        ParameterData.BooleanParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.BooleanParameterValue>()
                                .first { it.id == step.id })
                    }

                    Step.ConfigParameter.DataType.ENUM -> {
                        ParameterData.EnumParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.EnumParameterValue>()
                                .first { it.id == step.id })
                    }
                }
            } ,
            onChangeParameter = remember(onScrollNext, onEvent) {
                { value: UpdateValue.ParameterValue ->
                    onScrollNext(value.id)
                    // The scroll request goes out before the change event.
                    onEvent(MortarFixViewModel.Event.Ui.ChangeParameterValue(value))
                }
            },
            onChangeParameterWithModal = remember(onScrollNext, onEvent) {
                { parameterData: ParameterData.EnumParameterData ->
                    onScrollNext(parameterData.parameter.id)
                    // The modal gets a callback that sends its chosen value as a plain
                    // ChangeParameterValue. That path does not call onScrollNext again.
                    onEvent(
                        MortarFixViewModel.Event.Ui.ChangeParameterWithModal(
                            parameterData,
                            { onEvent(MortarFixViewModel.Event.Ui.ChangeParameterValue(it)) }
                        )
                    )
                }
            },
        )
    }
}

@Composable
fun Parameter(
    onPositioned: (id: String, y: Float) -> Unit,
    data: () -> ParameterData,
    onChangeParameter: (UpdateValue.ParameterValue) -> Unit,
    onChangeParameterWithModal: (ParameterData.EnumParameterData) -> Unit,
) {

    // data() is read once, and each editor gets the parameter and its value as a pair.
    when (val data = data()) {
        is ParameterData.BooleanParameterData -> BooleanParameter(
            onPositioned = onPositioned,
            data = { data.parameter to data.value },
            onChangeParameter = onChangeParameter
        )

        is ParameterData.EnumParameterData -> EnumParameter(
            onPositioned = onPositioned,
            data = { data.parameter to data.value },
            onChangeParameter = onChangeParameter,
            onChangeParameterWithModal = onChangeParameterWithModal
        )

        is ParameterData.StringParameterData -> TODO()

        is ParameterData.NumberParameterData -> NumberParameter(
            onPositioned = onPositioned,
            data = { data.parameter to data.value },
            onChangeParameter = onChangeParameter,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun NumberParameterPreview() {
    AppTheme {
        // The number value is held as a string, here with a comma as the decimal separator.
        NumberParameter(
            onPositioned = { _, _ -> },
            data = {
                Step.ConfigParameter.Default
                    .copy(
                        unitLabel = "T",
                        isRequired = true,
                        name = "Stationierung 30% davon 1 km dandfk sf"
                    ) to UpdateValue.ParameterValue.NumberParameterValue(
                    id = "string",
                    pattern = null,
                    value = "10,54"
                )
            },
            onChangeParameter = {
            },
        )
    }
}
