package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ConfigValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue

/**
 * Toggles an image choice: selects it, or clears the choice if it was already selected.
 */
internal class EnumImageClickAction(
    private val onChangeParameter: (parameterValue: UpdateValue.ParameterValue.EnumParameterValue) -> Unit,
    private val parameter: Step.ConfigParameter,
    private val enumValue: ConfigValue,
    private val isSelected: Boolean,
) : () -> Unit {
    /**
     * isSelected is fixed when the action is built, so a tap on the selected choice sends a null
     * value to clear it.
     */
    override fun invoke() = onChangeParameter(
        UpdateValue.ParameterValue.EnumParameterValue(
            id = parameter.id,
            name = enumValue.name,
            value = if (!isSelected) enumValue.id else null,
        )
    )
}
