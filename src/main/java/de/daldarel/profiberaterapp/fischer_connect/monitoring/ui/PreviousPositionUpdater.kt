/*
 * A callback that writes each reported position into shared state, overwriting the last one.
 * Readers of that state, such as updateSpotlights, then see the newest position.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

internal class PreviousPositionUpdater(private val previousPosition: MutableState<Position>) : (Position) -> Unit {
    override fun invoke(position: Position) {
        previousPosition.value = position
    }
}
