/*
 * Timer task that dismisses the given snackbar when a java.util.Timer runs it.
 */
package de.daldarel.profiberaterapp.chat

import com.google.android.material.snackbar.Snackbar
import java.util.TimerTask

class DismissSnackbarTask internal constructor(private val showError: Snackbar) : TimerTask() {
    override fun run() {
        showError.dismiss()
    }
}
