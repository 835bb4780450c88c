package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Calls onDismiss exactly once; being suspend, only coroutines may call it.
 */
suspend fun onDismissFromPicker2(onDismiss: () -> Unit) {
    onDismiss()
}
