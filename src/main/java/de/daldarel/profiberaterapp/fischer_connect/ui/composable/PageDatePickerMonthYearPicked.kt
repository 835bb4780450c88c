/*
 * Adapts a month-and-year callback into a function class that passes each received Calendar
 * straight through.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import java.util.Calendar

private class PageDatePickerMonthYearPicked(
   private val onMonthYearPicked: (Calendar) -> Unit
) : (Calendar) -> Unit {

   override fun invoke(cal: Calendar) = onMonthYearPicked(cal)
}
