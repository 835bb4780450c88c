/*
 * Wraps a plain dismiss callback so suspending code can call it like a function.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

private class CameraModalSheetOnDismiss(private val onDismiss: () -> Unit) {
    suspend operator fun invoke() = onDismiss()
}
