/*
 * Updates the end date of a custom period by writing a new Period.Custom into the shared state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.Period
import java.util.Calendar

internal class DatePickerDialogSetTo(
    private val period: Period.Custom,
    private val updatedPeriodState: MutableState<Period.Custom>
) : Function1<Calendar, Unit> {

    override fun invoke(cal: Calendar) {
        // The copy starts from the period given at construction, not from the current state value,
        // and only to changes.
        updatedPeriodState.value = period.copy(to = cal)
    }
}
