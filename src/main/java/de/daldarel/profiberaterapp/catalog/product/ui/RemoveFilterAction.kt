/*
 * A zero-argument click handler that sends RemoveFilterClicked to onEvent with the index fixed at
 * construction, so each instance stays bound to one filter position.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class RemoveFilterAction(
    private val index: Int,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(
            NgProductFamilyViewModel.Event.Ui.Portrait.RemoveFilterClicked(index)
        )
    }
}
