package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

/**
 * Wraps the dismiss callback so callers can remember one instance per callback.
 */
internal class DismissBottomSheetAction(private val onDismissBottomSheet: () -> Unit) : () -> Unit {
  override fun invoke() {
    onDismissBottomSheet()
  }
}
