/*
 * Position handler that discards each position passed to it and does nothing else.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

private object CardNoOpPositionCallback : (Position) -> Unit {
    override fun invoke(position: Position) {}
}
