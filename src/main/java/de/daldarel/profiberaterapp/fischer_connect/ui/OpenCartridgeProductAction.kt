/*
 * A click action that sends an OpenProductVariant event for the bound cartridge.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class OpenCartridgeProductAction(
    private val onEvent: (MortarFixViewModel.Event) -> Unit,
    private val cartridge: MortarFixComputeCartridge
) : () -> Unit {
    override fun invoke() {
        // The cartridge's article number is passed directly, with no null check.
        onEvent(MortarFixViewModel.Event.Ui.OpenProductVariant(cartridge.articleNumber))
    }
}
