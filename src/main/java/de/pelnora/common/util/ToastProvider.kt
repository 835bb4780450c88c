/*
 * Shows toasts whose text is built by a lambda that resolves string resources through the given
 * Context, posting the work to the main thread. A Task variant also reports when the toast should
 * have finished.
 */
package de.pelnora.common.util

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

import bolts.Task
import bolts.TaskCompletionSource

import de.pelnora.common.util.handler.MainHandler

class ToastProvider(
    private val context: Context
) {
    private val stringResolver = object: StringResolver {
        override fun getString(resId: Int, vararg formatArgs: Any): String {
            return context.getString(resId, *formatArgs)
        }
    }

    /**
     * Show a Toast on the main thread
     */
    fun showToast(durationLong: Boolean = false, getString: StringResolver.() -> String) {
        MainHandler.executeOnMain {
            val toast = Toast.makeText(context, getString.invoke(stringResolver), if (durationLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun showToastTask(durationLong: Boolean = false, getString: StringResolver.() -> String): Task<Unit> {
        val completionSource = TaskCompletionSource<Unit>()
        showToast(durationLong, getString)
        // The delay starts when the call is made, not when the toast appears, and 4000 or 2000 ms
        // is used as the long or short display time.
        Task.delay(if (durationLong) 4000 else 2000).continueWith {
            completionSource.setResult(Unit)
        }
        return completionSource.task
    }

    interface StringResolver {
        fun getString(@StringRes resId: Int, vararg formatArgs: Any): String
    }
}
