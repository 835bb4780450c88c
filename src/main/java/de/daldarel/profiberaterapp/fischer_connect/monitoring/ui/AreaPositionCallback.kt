/*
 * Writes each reported position into the shared state, replacing the previous one, so readers
 * always see the latest value.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

internal class AreaPositionCallback(
    val positionState: MutableState<Position>
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        positionState.value = position
    }
}
