/*
 * Wraps one cartridge as a no-argument action that sends a ChangeCartridgeWithModal event carrying
 * it, plus a callback that later sends ChangeCartridge.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class CartridgeWithModalAction(
    private val onEvent: (MortarFixViewModel.Event) -> Unit,
    private val cartridge: MortarFixComputeCartridge,
) : () -> Unit {
    override fun invoke() {
        onEvent(
            MortarFixViewModel.Event.Ui.ChangeCartridgeWithModal(
                cartridge,
                {
                    // Sends the cartridge the callback receives, not the wrapped one.
                    onEvent(
                        MortarFixViewModel.Event.Ui.ChangeCartridge(
                            it,
                        )
                    )
                },
            )
        )
    }
}
