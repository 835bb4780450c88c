/*
 * Adapts a dismiss callback into a no-argument action that calls it each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

/**
 * Dismiss the bottom sheet
 */
internal class DismissBottomSheetAction(
    private val onDismissBottomSheet: () -> Unit,)
    : () -> Unit {
    override fun invoke() {
        onDismissBottomSheet()
    }
}
