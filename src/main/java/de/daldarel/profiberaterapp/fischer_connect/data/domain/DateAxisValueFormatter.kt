/*
 * Formats x-axis values on a line chart as date text. Each value is read as a millisecond offset
 * from the time that from() returns, and from() is called again for every label.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import de.daldarel.profiberaterapp.util.dayShortMonthYear
import de.daldarel.profiberaterapp.util.shortMonthYear
import de.daldarel.profiberaterapp.util.timeHourMinute
import java.util.Date
import java.util.concurrent.TimeUnit

class DateAxisValueFormatter(private val chart: LineChart, private val from: () -> From) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val currentDate = Date(value.toLong() + from().value.time)

        // The conversion truncates, so a 12-hour range gives 0 days. A range of 365 days or more
        // shows month and year. A range of 1 to 364 days adds the day. A range under one day also
        // adds hour and minute on a second line.
        val diffInDays = TimeUnit.DAYS.convert(chart.visibleXRange.toLong(), TimeUnit.MILLISECONDS)
        return when {
            diffInDays >= 365 -> currentDate.shortMonthYear()
            diffInDays in 1..364 -> currentDate.dayShortMonthYear()
            else -> "${currentDate.dayShortMonthYear()}\n${currentDate.timeHourMinute()}"
        }
    }
}
