/*
 * Gives the end date of a custom period from shared Compose state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.Period
import java.util.Calendar

internal class DatePickerDialogToGetter(private val updatedPeriodState: MutableState<Period.Custom>) :
    Function0<Calendar> {

    override fun invoke(): Calendar {
        // Reads the state on each call, so the caller gets the current to value rather than one
        // fixed at construction.
        return updatedPeriodState.value.to
    }
}
