/*
 * Binds a date text field to flux state and opens a date picker when the field is tapped. Each
 * render writes the formatted date, sets a new click listener and then runs the extra stateChanged
 * hook. The date the user picks goes through DateInputCalendarSelected, which dispatches the
 * action.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputEditText

import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

import java.util.Date

private class DateInputFieldUpdate(
		private val valueFromState: (FluxComponent.State) -> Date,
		private val stateChanged: (TextInputEditText, FluxComponent.State) -> Unit,
		private val minDate: (FluxComponent.State) -> Date?,
		private val maxDate: (FluxComponent.State) -> Date?,
		private val renderContext: RenderContext<*, *, FluxComponent.Action>,
		private val dateSelectedAction: (Date) -> FluxComponent.Action
) : (TextInputEditText, FluxComponent.State) -> Unit {

	override fun invoke(onStateChanged: TextInputEditText, state: FluxComponent.State) {
		onStateChanged.setText(valueFromState(state).toShortDateString())
		// The listener captures this render's state, so the picker opens with the values and
		// bounds from the latest render; setting it again replaces the old listener.
		onStateChanged.setOnClickListener {
			// The cast needs renderContext.args to implement HasFragmentParent, or tapping the
			// field throws ClassCastException.
			DatePickerFragment(
					valueFromState(state),
					minDate(state),
					maxDate(state),
					onDate = DateInputCalendarSelected(renderContext, dateSelectedAction)
			).show((renderContext.args as HasFragmentParent).fragment.childFragmentManager, "dateTimePicker")
		}
		stateChanged(onStateChanged, state)
	}
}
