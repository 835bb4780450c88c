/*
 * Adapts an event sink into a handler for enum parameter values, so a UI control can report a
 * selection without knowing about view-model events.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class EnumParameterChangeHandler(
    private val onEvent: (MortarFixViewModel.Event) -> Unit,
) : (UpdateValue.ParameterValue.EnumParameterValue) -> Unit {
    override fun invoke(value: UpdateValue.ParameterValue.EnumParameterValue) {
        // Each value is passed on unchanged inside ChangeParameterValue.
        onEvent(
            MortarFixViewModel.Event.Ui.ChangeParameterValue(
                value,
            )
        )
    }
}
