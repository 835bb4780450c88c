/*
 * Wraps a time callback in a function class that forwards each picked Calendar unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import java.util.Calendar

private class PageDatePickerTimePicked(
   private val onTimePicked: (Calendar) -> Unit
) : (Calendar) -> Unit {

   override fun invoke(cal: Calendar) = onTimePicked(cal)
}
