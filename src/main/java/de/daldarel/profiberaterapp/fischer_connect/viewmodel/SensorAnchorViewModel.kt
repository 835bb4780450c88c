package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.interval

import java.util.Date

fun IoTConfigComponent.TimeRange.startDate(endDate: Date): Date {
    // Only the first component of interval(-hours) is kept, counting back from endDate.
    val (startDate) = endDate.interval(-hours)

    return startDate
}
