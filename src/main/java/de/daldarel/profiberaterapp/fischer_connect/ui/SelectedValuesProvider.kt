/*
 * Supplies the step-to-value selections from a result-screen state. They are read from state.data
 * on each invocation rather than captured once.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class SelectedValuesProvider(private val state: MortarFixViewModel.State.IsResultScreen) :
    () -> Map<Step, UpdateValue> {
    override fun invoke(): Map<Step, UpdateValue> = state.data.selectedValues
}
