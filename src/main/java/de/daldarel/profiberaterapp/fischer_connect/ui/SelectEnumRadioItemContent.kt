/*
 * Renders one enum option as a radio button inside a lazy list. The item at the given index is
 * shown by name, checked when its id equals the selected value, and enabled only if it is
 * selectable. Clicks go to EnumRadioClickAction along with the current checked state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ConfigValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultRadioButton

import kotlin.jvm.internal.Lambda

internal class SelectEnumRadioItemContent(
    private val items: List<Any?>,
    private val selectedValue: UpdateValue.ParameterValue.EnumParameterValue,
    private val onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit,
    private val parameter: Step.ConfigParameter
) : Lambda<Unit>(4) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the list holds anything other than a ConfigValue.
        val value = items[index] as ConfigValue
        val isChecked = selectedValue.value == value.id

        DefaultRadioButton(
            text = value.name,
            isSelected = isChecked,
            isEnabled = value.selectable,
            onClick = EnumRadioClickAction(onChangeParameter, parameter, value, isChecked)
        )
    }
}
