/*
 * Position callback that ignores every position it receives, for places needing a handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

private object CardContentNoOpPositionCallback : (Position) -> Unit {
    override fun invoke(position: Position) {}
}
