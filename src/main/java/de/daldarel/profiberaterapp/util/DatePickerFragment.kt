/*
 * Shows a date picker dialog that opens on currentDate or today and can be limited by
 * minAllowedDate and maxAllowedDate. The fragment is itself the dialog's date-set listener, so a
 * confirmed day goes to onDate and a cancel goes to onCancel.
 */
package de.daldarel.profiberaterapp.util

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

class DatePickerFragment(
    val currentDate: Date? = null,
    val minAllowedDate: Date? = null,
    val maxAllowedDate: Date? = null,
    val onCancel: (() -> Unit)? = null,
    val onDate: (Calendar) -> Unit = {}
) : DialogFragment(), DatePickerDialog.OnDateSetListener {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val calendar = currentDate?.let {
			Calendar.getInstance().apply { time = currentDate }
		} ?: Calendar.getInstance()
		val year = calendar.get(Calendar.YEAR)
		// Calendar months are zero-based, so March is 2 here, and DatePickerDialog expects that
		// same numbering.
		val month = calendar.get(Calendar.MONTH)
		val day = calendar.get(Calendar.DAY_OF_MONTH)

		val dialog = DatePickerDialog(requireContext(), this, year, month, day)
		val datePicker = dialog.datePicker
		minAllowedDate?.let {
			datePicker.minDate = it.time
		}
		maxAllowedDate?.let {
			datePicker.maxDate = it.time
		}
		return dialog
	}

	override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
		// The new Calendar keeps the current time of day, because only year, month and day are
		// set.
		Calendar.getInstance().apply {
			set(year, month, day)
		}.also {
			onDate(it)
		}
	}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		onCancel?.run {
			this()
		}
	}
}
