package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

/**
 * Default position change callback of a list item; does nothing.
 */
internal object IgnorePositionChange : (Position) -> Unit {
    /**
     * The position is discarded, so no spotlight position is stored.
     */
    override fun invoke(position: Position) {}
}
