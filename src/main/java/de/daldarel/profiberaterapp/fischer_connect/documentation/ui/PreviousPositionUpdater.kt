/*
 * Stores each reported Position in shared state. SpotlightUpdateEffect reads that state as
 * previousPosition the next time it runs.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

@Stable
@JvmInline
internal value class PreviousPositionUpdater(
    private val previousPosition: MutableState<Position>,
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        previousPosition.value = position
    }
}
