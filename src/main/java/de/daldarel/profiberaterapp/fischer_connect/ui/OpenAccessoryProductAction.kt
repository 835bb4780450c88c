/*
 * A click action that asks the event callback to open the product variant for an accessory's
 * article number.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridgeAccessory
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class OpenAccessoryProductAction(
    private val accessory: MortarFixComputeCartridgeAccessory,
    private val onEvent: (MortarFixViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The accessory's article number is nullable, so when it is null no event is sent and the
        // click does nothing.
        accessory.articleNumber?.let {
            onEvent(MortarFixViewModel.Event.Ui.OpenProductVariant(it))
        }
    }
}
