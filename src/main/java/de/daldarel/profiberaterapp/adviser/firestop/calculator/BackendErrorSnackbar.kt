/*
 * Turns a finished task into an optional error snackbar. Only a BackendException error produces
 * one. It is shown in the fragment's snackbar container with an OK button whose action does
 * nothing.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import bolts.Task

import com.google.android.material.snackbar.Snackbar

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.daldarel.profiberaterapp.util.themedSnackbar
import de.pelnora.common.util.extensions.getSnackbarContainer
import de.pelnora.common.util.flux.ExecutionContext

internal class BackendErrorSnackbar(private val executionContext: ExecutionContext<CalculatorFragment.ExecuteArgs<*>, *, *>) : (Task<Any?>) -> Snackbar? {
    override fun invoke(task: Task<Any?>): Snackbar? {
        val error = task.error
        // A null here means no snackbar is shown. That happens when there is no error, when the
        // error is not a BackendException, when no container is found, or when the exception's
        // message is null.
        return when (val exception = if (error is BackendException) error else null) {
            null -> null
            else -> getSnackbarContainer(executionContext.args.fragment)?.let {
                themedSnackbar(
                    target = it,
                    text = exception.message(executionContext.args.fragment.requireActivity()) ?: return@let null,
                    label = executionContext.args.fragment.getString(R.string.ok),
                    action = NoOpCallback,
                )
            }
        }
    }
}
