package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ConfigValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue

/**
 * Toggles a radio choice: selects it, or clears the choice if it was already selected.
 */
internal class EnumRadioClickAction(
    private val onChangeParameter: (parameterValue: UpdateValue.ParameterValue.EnumParameterValue) -> Unit,
    private val parameter: Step.ConfigParameter,
    private val enumValue: ConfigValue,
    private val isSelected: Boolean,
) : () -> Unit {
    override fun invoke() {
        // A tap on the already selected choice sends a null value, which clears the choice.
        // isSelected is fixed when the action is built.
        onChangeParameter(
            UpdateValue.ParameterValue.EnumParameterValue(
                id = parameter.id,
                name = enumValue.name,
                value = if (!isSelected) enumValue.id else null,
            )
        )
    }
}
