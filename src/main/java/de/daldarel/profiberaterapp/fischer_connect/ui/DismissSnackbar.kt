/*
 * Wraps the snackbar host state holder as a no-argument callback that dismisses whatever snackbar
 * is showing, or does nothing if none is.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class DismissSnackbar(
    private val snackbarHostStateDelegate: MutableState<SnackbarHostState>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        snackbarHostStateDelegate.value.currentSnackbarData?.dismiss()
    }
}
