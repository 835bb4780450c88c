/*
 * A zero-argument click handler that sends RemoveAllFiltersClicked to the given onEvent callback
 * on each call, carrying no data.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class RemoveAllFiltersAction(
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(NgProductFamilyViewModel.Event.Ui.Portrait.RemoveAllFiltersClicked)
    }
}
