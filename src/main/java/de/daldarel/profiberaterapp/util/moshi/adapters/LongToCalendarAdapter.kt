/*
 * Moshi adapter pair that writes a @CalendarQualifier Calendar as its epoch-millisecond Long and
 * turns such a Long back into a Calendar through toCalendar.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import de.daldarel.profiberaterapp.util.toCalendar
import java.util.Calendar

object LongToCalendarAdapter {
    @ToJson
    fun toJson(@CalendarQualifier calendar: Calendar): Long {
        return calendar.timeInMillis
    }

    @FromJson
    @CalendarQualifier
    fun fromJson(timestamp: Long): Calendar {
        return timestamp.toCalendar()
    }
}
