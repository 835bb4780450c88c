package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.KeyValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParameterValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue

/**
 * Step keys are ignored and only values are converted, in the map's iteration order. Boolean
 * values always produce an entry. Enum, number and string values that are null are dropped, so the
 * list can be shorter than the map.
 */
private fun Map<Step, UpdateValue>.mapToKeyValueList(): List<KeyValue> =
    mapNotNull { (_, updateValue) ->
        when (updateValue) {
            is UpdateValue.ParameterValue.BooleanParameterValue ->
                KeyValue(
                    id = updateValue.id,
                    value = ParameterValue.BooleanValue(
                        value = updateValue.value
                    )
                )

            is UpdateValue.ParameterValue.EnumParameterValue ->
                updateValue.value?.let { value ->
                    KeyValue(
                        id = updateValue.id,
                        value = ParameterValue.EnumValue(
                            value = value
                        )
                    )
                }

            is UpdateValue.ParameterValue.NumberParameterValue ->
                updateValue.value?.let { value ->
                    KeyValue(
                        id = updateValue.id,
                        value = ParameterValue.NumberValue(
                            value = value
                        )
                    )
                }

            is UpdateValue.ParameterValue.StringParameterValue ->
                updateValue.value?.let { value ->
                    KeyValue(
                        id = updateValue.id,
                        value = ParameterValue.StringValue(
                            value = value
                        )
                    )
                }
        }
    }
