/*
 * Shows a long-duration snackbar whose text joins the title and message with "::", suspending
 * until the snackbar is dismissed or times out.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

suspend fun ShowTitledSnackbar(
    title: String,
    message: String,
    snackbarHostStateDelegate: MutableState<SnackbarHostState>
) {
    snackbarHostStateDelegate.value.showSnackbar(
        "$title::$message",
        duration = SnackbarDuration.Long
    )
}
