package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

/**
 * Adapts the position state to a (Position) -> Unit callback; every call overwrites the stored
 * position.
 */
private class RootPositionSetter(
    private val inRootPositionedCenteredOffset: MutableState<Position>
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        inRootPositionedCenteredOffset.value = position
    }
}
