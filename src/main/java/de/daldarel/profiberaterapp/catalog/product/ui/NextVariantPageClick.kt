/*
 * Adapts an event callback into a no-argument click handler that requests the next page of
 * landscape detailed variants.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class NextVariantPageClick(
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(NgProductFamilyViewModel.Event.Ui.Landscape.NextDetailedVariantPage)
    }
}
