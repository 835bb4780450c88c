/*
 * Turns an event callback into a no-argument click handler; each invocation sends one
 * FilterButtonClicked event to it.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class FilterButtonClick(private val onEvent: (NgProductFamilyViewModel.Event) -> Unit) : () -> Unit {

    override fun invoke() {
        onEvent(NgProductFamilyViewModel.Event.Ui.FilterButtonClicked)
    }
}
