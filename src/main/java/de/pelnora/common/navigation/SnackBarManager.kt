/*
 * Interface for showing snack bars from a formatted string resource or from plain text. Only the
 * resource form defaults its duration to LENGTH_LONG, and both forms accept an init hook to adjust
 * the Snackbar.
 */
package de.pelnora.common.navigation

import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

interface SnackBarManager {
    fun showSnackBar(
        @StringRes textResId: Int,
        formatArgs: Array<Any>,
        @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_LONG,
        init: (Snackbar) -> Unit = {}
    )

    fun showSnackBar(
        text: CharSequence,
        @BaseTransientBottomBar.Duration duration: Int,
        init: (Snackbar) -> Unit = {}
    )
}
