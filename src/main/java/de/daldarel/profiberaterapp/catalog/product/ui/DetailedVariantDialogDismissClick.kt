/*
 * Wraps an event callback as a no-argument click handler that reports the landscape
 * detailed-variant dialog as dismissed.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class DetailedVariantDialogDismissClick(
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(NgProductFamilyViewModel.Event.Ui.Landscape.DetailedVariantDialogDismissed)
    }
}
