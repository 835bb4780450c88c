/*
 * Renders the lazy-list row at a given index as a radio button labelled with the cartridge's
 * article name. The button is selected when the cartridge equals the current selection, and its
 * click is wired to a ChangeCartridgeAction for that cartridge.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultRadioButton

private class ItemContentLambda(
    private val items: List<*>,
    private val selectedCartridge: MortarFixComputeCartridge,
    private val onChangeCartridge: (MortarFixComputeCartridge) -> Unit
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(itemsScope: LazyItemScope, index: Int) {
        with(itemsScope) {
            // The list is untyped, so each entry is cast. A non-cartridge element throws
            // ClassCastException, and an out-of-range index throws IndexOutOfBoundsException.
            val cartridge = items[index] as MortarFixComputeCartridge
            DefaultRadioButton(
                text = cartridge.articleName,
                isSelected = selectedCartridge == cartridge,
                onClick = ChangeCartridgeAction(onChangeCartridge, cartridge)
            )
        }
    }
}
