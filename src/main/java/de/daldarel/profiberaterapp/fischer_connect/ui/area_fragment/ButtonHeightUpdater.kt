/*
 * Converts a measured pixel height into Dp using the held density and stores it in a shared state,
 * so readers of that state follow the measured size.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import de.daldarel.profiberaterapp.util.compose.toDp

internal class ButtonHeightUpdater(
    private val density: Density,
    private val buttonHeight: MutableState<Dp>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        buttonHeight.value = size.height.toDp(density)
    }
}
