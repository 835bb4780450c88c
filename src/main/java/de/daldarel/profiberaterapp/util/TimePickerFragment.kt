/*
 * Dialog fragment that shows a 24-hour time picker, starting at the given time or at the current
 * time. A chosen time is passed to onDate, and dismissing the dialog calls onCancel.
 */
package de.daldarel.profiberaterapp.util

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class TimePickerFragment(
        private val currentTime: Calendar? = null,
        val onCancel: (() -> Unit)? = null,
        val onDate: (Calendar) -> Unit = {}
) : DialogFragment(), TimePickerDialog.OnTimeSetListener {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Only the hour and minute are read from the starting time.
        val c = currentTime ?: Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        return TimePickerDialog(requireContext(), this, hour, minute,
                true)
    }


    // The Calendar starts from the current moment, so its date and seconds come from now rather
    // than from currentTime.
    override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
        onDate(Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        })
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }
}
