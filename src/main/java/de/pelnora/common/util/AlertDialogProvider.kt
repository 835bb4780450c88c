/*
 * Shows simple dialogs on whatever activity the supplied function returns at call time, so each
 * call looks the activity up afresh and either skips the dialog or fails when there is none.
 */
package de.pelnora.common.util

import android.app.Activity
import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.showDialog
import de.pelnora.common.util.extensions.showDialogTask

/**
 * Convenience class for simple dialogs
 */
class AlertDialogProvider(private val activity: () -> Activity?) {
    fun showDialog(alertDialogBuilder: AlertDialogBuilder<Unit>) {
        activity()?.showDialog(alertDialogBuilder)
    }

    @Throws(Exception::class)
    fun <T> showDialogTask(alertDialogBuilder: AlertDialogBuilder<T>, cancellationToken: CancellationToken): Task<T> {
        val currentActivity = activity()
        // Throws instead of returning a task when there is no activity or the extension yields
        // null.
        return (if (currentActivity != null) currentActivity.showDialogTask(alertDialogBuilder, cancellationToken) else null)
            ?: throw Exception("Unable to show dialog: activity = null")
    }
}
