/*
 * Helpers for Bolts tasks that show a toast when a task has failed. The toast is always posted
 * through callOnUiThread, because the continuation can run on another thread.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.widget.Toast
import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.moshi.unwrapError
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.capture

/**
 * The message comes from the explicit argument, then the error's localized message, then the
 * connection-error string.
 */
fun <T> Task<T>.showErrorToast(cancellationToken: CancellationToken, context: Context, errorMessage: String? = null): Task<T> {
    return this.capture(cancellationToken) { task ->
        if (task.isFaulted) {
            val message = errorMessage
                    ?: (task.error?.localizedMessage ?: context.getString(R.string.connection_error))
            TaskExtensions.callOnUiThread {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * Returns Task<Unit>, which drops the original result. A long toast appears only when the task
 * failed and unwrapError yields a non-null value from the error message.
 */
fun <T> Task<T>.toastServerError(context: Context): Task<Unit> {
    return continueWith {
        val serverError = it.takeIf { it.isFaulted }?.let { it.error.message?.unwrapError() }
        if (serverError != null) {
            TaskExtensions.callOnUiThread {
                Toast.makeText(context, serverError.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
