/*
 * Converts the swipe state's current float offset into a pixel offset that moves only
 * horizontally, ignoring the density argument.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class SwipeMenuOffset(private val state: SwipeableState<RevealValue>) : (Density) -> IntOffset {

    override operator fun invoke(density: Density): IntOffset {
        // The offset is read on each call, so the latest drag position is used. For example, 12.6f
        // rounds to IntOffset(13, 0).
        return IntOffset(state.offset.value.roundToInt(), 0)
    }
}
