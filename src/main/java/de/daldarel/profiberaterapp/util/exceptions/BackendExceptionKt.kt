/*
 * Provides extension helpers that pull a BackendException out of failed bolts Tasks and
 * ProcessStates and route it to callbacks or display text. continueWithHandlingUpdateNeeded
 * intercepts UPDATE_REQUIRED on the UI thread. It records a flag, pushes AppUpdateNeededFragment
 * on the current MainActivity and skips the caller's block. That flag and a separate install
 * marker are stored as integers in the default SharedPreferences and compared against a version
 * argument.
 */
@file:JvmName("BackendExceptionKt")

package de.daldarel.profiberaterapp.util.exceptions

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import bolts.Task
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.profiApplication
import de.daldarel.profiberaterapp.util.services.AppUpdateNeededFragment
import de.pelnora.common.util.ProcessState

/**
 * Returns null when the task succeeded, was cancelled or failed with any other exception type.
 */
fun Task<*>.toBackendException(): BackendException? = if (isFaulted && error is BackendException) {
    error as BackendException
} else null

/**
 * Returns Unit when a callback ran and null otherwise. A backend error never reaches onException,
 * and a fault with no onException yields null.
 */
fun Task<*>.handleException(onBackendException: (BackendException) -> Unit, onException: ((Exception) -> Unit)? = null): Unit? {
    val backendException = this.toBackendException()
    backendException?.let {
        onBackendException.invoke(it)
        return Unit
    }
    if (isFaulted) {
        return onException?.invoke(error) ?: return null
    }
    return null
}

/**
 * Returns null for any state other than Failed; non-backend failures use the raw exception
 * message, which may itself be null.
 */
fun ProcessState.errorMessage(context: Context): String? = if (this is ProcessState.Failed) {
    if (exception is BackendException) {
        (exception as BackendException).errorMessage(context)
    } else {
        exception.message
    }
} else null

/**
 * Convenient handling of UPDATE_REQUIRED exception.
 * The block is only executed when no UPDATE_REQUIRED exception occurred; otherwise onUpdateNeededError is invoked if set.
 */
fun <T, R> Task<T>.continueWithHandlingUpdateNeeded(context: Context, onUpdateNeededError: ((Task<T>) -> R?)? = null, block: (Task<T>) -> R?): Task<R> {
    return continueWith({ task ->
        val backendException = (task.error as? BackendException)

        if (backendException?.code == BackendException.ErrorCode.UPDATE_REQUIRED) {
            // The flag is stored before navigation, so isAppUpdateNeeded with the default argument
            // then reports true (124 >= 124).
            PreferenceManager.getDefaultSharedPreferences(context).saveAppUpdateNeeded()

            context.profiApplication()?.let {
                (it.currentActivity as? MainActivity)?.push(AppUpdateNeededFragment.newInstance())
            }

            // The continuation's result is whatever onUpdateNeededError returns, or null when no
            // handler is given.
            onUpdateNeededError?.invoke(task)
        } else {
            block.invoke(task)
        }
    }, Task.UI_THREAD_EXECUTOR)
}

fun SharedPreferences.saveAppUpdateNeeded(version: Int = 124) {
    val editor = edit()
    editor.putInt("App_Update_Needed", version)
    // apply writes to disk asynchronously, while saveNewVersionInstalled uses commit, which writes
    // synchronously.
    editor.apply()
}

fun SharedPreferences.isAppUpdateNeeded(version: Int = 124): Boolean {
    val minimalVersion = getInt("App_Update_Needed", 0)
    // A missing key reads as 0, so this stays false until a value at or above the given version
    // has been saved.
    return minimalVersion >= version
}

fun SharedPreferences.saveNewVersionInstalled(version: Int = 124) {
    val editor = edit()
    editor.putInt("New_Version_Installed", version)
    editor.commit()
}

fun SharedPreferences.isNewVersionInstalled(version: Int = 124): Boolean {
    val oldVersion = getInt("New_Version_Installed", 0)
    // A missing key reads as 0, so with the default 124 this stays true until 124 or more has been
    // saved.
    return oldVersion < version
}
