/*
 * Binds one cartridge to a cartridge-change callback so it works as a no-argument click handler
 * that forwards that cartridge.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge

internal class ChangeCartridgeAction(
    private val onChangeCartridge: (MortarFixComputeCartridge) -> Unit,
    private val cartridge: MortarFixComputeCartridge
) : () -> Unit {
    override fun invoke() {
        onChangeCartridge(cartridge)
    }
}
