/*
 * Dispatches a flux action, built from the picked date, whenever a date picker reports a Calendar.
 */
package de.daldarel.profiberaterapp.util

import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

import java.util.Calendar
import java.util.Date

internal class DateInputCalendarSelected(
		private val renderContext: RenderContext<*, *, FluxComponent.Action>,
		private val dateSelectedAction: (Date) -> FluxComponent.Action
) : (Calendar) -> Unit {
	override fun invoke(calendar: Calendar) {
		// Only the instant from calendar.time is passed on; the calendar's time zone is dropped.
		renderContext.dispatch(dateSelectedAction(calendar.time))
	}
}
