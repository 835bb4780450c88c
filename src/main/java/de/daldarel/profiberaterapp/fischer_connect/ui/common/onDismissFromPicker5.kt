package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Runs onDismiss once; callable only from a coroutine or suspend function.
 */
suspend fun onDismissFromPicker5(onDismiss: () -> Unit) {
    onDismiss()
}
