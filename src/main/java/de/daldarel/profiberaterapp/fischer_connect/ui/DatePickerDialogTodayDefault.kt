/*
 * Returns a new Calendar for the current moment on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import java.util.Calendar

internal object DatePickerDialogTodayDefault : () -> Calendar {

    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
