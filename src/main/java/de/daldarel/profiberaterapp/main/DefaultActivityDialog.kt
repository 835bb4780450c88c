/*
 * Shows a dialog on the activity that a supplier returns, but only when that activity is a
 * MainActivity; a null or different activity just writes a debug log and shows nothing.
 */
package de.daldarel.profiberaterapp.main

import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.showDialog

import kotlin.Unit

class DefaultActivityDialog(
    val currentActivity: () -> AppCompatActivity?,
): ActivityDialog {
    override fun showDialog(alertDialogBuilder: AlertDialogBuilder<Unit>) {
        // Called on every request, so the dialog goes to whichever activity is current at that
        // moment.
        val activity = currentActivity()

        when (activity) {
            is MainActivity -> {
                activity.showDialog(alertDialogBuilder)
            }
            null -> {
                Log.d("Dialog error", "CurrentActivity is null")
            }
            else -> {
                Log.d("Dialog error", "CurrentActivity is not MainActivity")
            }
        }
    }
}
